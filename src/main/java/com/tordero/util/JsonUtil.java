/*
 * Wraps fastjson parsing so that a malformed string or a type mismatch is logged through
 * Logger.error and yields null instead of an exception.
 */
package com.tordero.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 *	Json字符串的工具类
 */
public class JsonUtil {

	public static <T> T parseObject(String jsonString, Class<T> clazz) {

		try {
			return JSON.parseObject(jsonString, clazz);
		} catch (Exception e) {
			Logger.error(e);
		}
		// A null result means parsing failed, and the error is only logged when debug output is
		// enabled.
		return null;
	}
	
	public static <T> List<T> parseList(String jsonString, Class<T> clazz) {

		try {
			return JSON.parseArray(jsonString, clazz);
		} catch (Exception e) {
			Logger.error(e);
		}
		return null;
	}
}
