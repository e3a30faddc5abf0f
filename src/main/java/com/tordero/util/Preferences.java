/*
 * A lazily created, process-wide wrapper around one private SharedPreferences file named
 * "tordero_user", giving typed reads with defaults and writes of strings, booleans and longs. The
 * first getInstance call needs AppContextHolder.context to be set already, because the constructor
 * reads it; later calls reuse the same instance. Writes use apply, which updates memory at once
 * and saves to disk in the background, while clear2 uses commit and writes synchronously.
 */
package com.tordero.util;

import android.content.SharedPreferences;

import com.tordero.app.AppContextHolder;

public class Preferences {
	
	static Preferences instance;
	
	final String prefsName = "tordero_user";
	
	SharedPreferences prefs;
	private Preferences() {
		prefs = AppContextHolder.context.getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
	}
	
	/**
	 * The method is synchronized so that two threads calling it for the first time at once cannot
	 * create two instances.
	 */
	public static synchronized Preferences getInstance() {
		if(instance == null) {
			instance = new Preferences();
		}
		return instance;
	}
	
	public void clear2(){
	    // Removes every key in this preferences file, not only selected ones.
	    prefs.edit().clear().commit();
	}
	
	/**
	 * 
	 * @param key
	 * @param defaultValue 默认值
	 * @return 当前键值,都是String类型
	 */
	public String getStringOrDefault(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}
	
	/**
	 * 该方法可能获取到的值，默认是""
	 * 
	 * @param key
	 * @return
	 */
	public String getString(String key) {
		// An absent key and a key stored as "" both return "", so callers cannot tell them apart
		// through this method.
		return prefs.getString(key, "");
	}
	
	public void putString(String key, String value) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, value);
		edit.apply();
	}
	
	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(key, value);
        edit.apply();
	}
	/**
	 * 可能会获取到默认值bl
	 * 
	 * @param key
	 * @return
	 */
	public boolean getBoolean(String key,boolean bl) {
		return prefs.getBoolean(key, bl);
	}
	
	/**
	 * 可能会获取到默认值false
	 * 
	 * @param key
	 * @return
	 */
	public boolean getBooleanOrFalse(String key) {
		return prefs.getBoolean(key, false);
	}
	
	public void putLong(String key, long value) {
	    SharedPreferences.Editor edit = prefs.edit();
	    edit.putLong(key, value);
	    edit.apply();
	}
	
	public long getLong(String key, long defaultValue) {
	    return prefs.getLong(key, defaultValue);
	}
}
