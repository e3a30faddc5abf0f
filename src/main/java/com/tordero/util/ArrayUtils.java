/*
 * Copies an array's elements, in order, into a new ArrayList. A null or empty array gives an empty
 * list, never null, and toList simply calls arrayToList.
 */
package com.tordero.util;

import java.util.ArrayList;
import java.util.List;

public class ArrayUtils {

	public static <T> List<T> arrayToList(T[] array) {
		List<T> list = null;
		if (array != null && array.length != 0) {
			list = new ArrayList<>();
			for (T t : array) {
				list.add(t);
			}
		} else {
			list = new ArrayList<>();
		}

		return list;

	}

	public static <T> List<T> toList(T[] array) {
		return arrayToList(array);
	}

}
