/*
 * Holds static analytics state that init sets once, and measures how long pages stay open.
 * markPageStart stores a start time by name; markPageEnd reads it, sends the elapsed time through
 * the analytics library and drops the entry. Both do nothing until init has supplied a non-null
 * context with disabled false.
 */
package com.tordero.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

    static Context context;

    static boolean disabled = false;

    static boolean autoTrack = false;

    static Map<String, Long> pageStartTimes= new HashMap<String, Long>();

    public static void init(Context context, boolean disabled, boolean autoTrack){
        AnalyticsHelper.context = context;
        AnalyticsHelper.disabled = disabled;
        AnalyticsHelper.autoTrack = autoTrack;
    }

    public static boolean isAvailable(){
        return !disabled && context != null;
    }

    public static Context getContext(){
        return context;
    }

    public static void markPageStart(String name, long time){
        try {
            if(isAvailable()) {
                pageStartTimes.put(name, time);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void markPageEnd(String name, long time){
        try {
            // The null check skips names that were never started or were already ended, so a
            // second end call for the same name reports nothing.
            if(isAvailable() && pageStartTimes.get(name) != null) {
                long start = pageStartTimes.get(name);
                // A zero or negative start stays in the map unreported; for example, start 1000
                // and end 3500 give a value of 2500, cast to int.
                if(0 < start){
                    // reports the time spent between start and end as the event value
                    com.umeng.analytics.b.a(getContext(), name, null, (int)(time - start));
                    pageStartTimes.remove(name);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the context passed in and does not check isAvailable, so it runs even before init or
     * when disabled.
     */
    public static void trackPage(Context context, String name){
        try {
         com.umeng.analytics.b.a(context, name);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
