/*
 * Orders Express items by getTime in descending order, comparing rhs against lhs.
 */
package com.tordero.activity;

import com.tordero.data.Express;

import java.util.Comparator;

public class DateComparator implements Comparator<Express>{

	@Override
	public int compare(Express lhs, Express rhs) {
		return rhs.getTime().compareTo(lhs.getTime());
	}
}
