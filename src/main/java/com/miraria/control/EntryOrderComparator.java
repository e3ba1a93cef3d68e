/*
 * Comparator that buildEntries uses to sort AppEntry rows by ascending order number, so lower
 * numbers get the first claim on a launcher label.
 */
package com.miraria.control;

import com.miraria.control.LaunchAppManager.AppEntry;

import java.util.Comparator;

class EntryOrderComparator implements Comparator {
	final LaunchAppManager owner;

	EntryOrderComparator(LaunchAppManager owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		AppEntry l = (AppEntry) lhs, r = (AppEntry) rhs;
		return compareOrder(l, r);
	}

	/**
	 * 按顺序号比较
	 */
	public final int compareOrder(AppEntry l, AppEntry r) {
		// Plain difference of the two orders, e.g. 1 - 3 = -2 puts the order-1 row before the
		// order-3 row.
		return l.order - r.order;
	}
}
