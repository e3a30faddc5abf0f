/*
 * Copies an array into a new mutable ArrayList and returns an empty list instead of null for a
 * null or empty array, so callers can add to or iterate the result without checks.
 */
package com.tordero.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:列表工具类
 */

public class ListUtils {

    public static <T> List<T> toList(T[] ts) {
        //初始化(避免空指针异常)
        List<T> list;
        if (ts == null || ts.length == 0) {
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>();
            for (T t : ts) {
                list.add(t);
            }
        }
        return list;
    }
}
