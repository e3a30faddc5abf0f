package com.tordero.util;

/**
 * 缓存管理: the cache size and clearing of CacheUtils, under the name the settings screen uses.
 */
public class CacheManager extends CacheUtils {
}
