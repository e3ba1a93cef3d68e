/*
 * Keeps values in a HashMap for lookup by key and a parallel key list that fixes their order, so
 * values can also be read or removed by position. Every method is synchronized on the instance,
 * which keeps the list and the map in step.
 */
package com.miraria.mobiletool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Map from String keys to values that keeps insertion order, so entries can also be read by
 * index. Putting an existing key replaces its value in place.
 */
public class NoSortHashtable {

	private final List<String> keys = new ArrayList<String>();
	private final HashMap<String, Object> map = new HashMap<String, Object>();

	public synchronized void put(String key, Object value) {
		// Only a key the map doesn't hold yet is appended, so putting a key again keeps its first
		// position and the list never holds duplicates.
		if (!map.containsKey(key)) {
			keys.add(key);
		}
		map.put(key, value);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> T get(String key) {
		return (T) map.get(key);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> T get(int index) {
		return (T) map.get(keys.get(index));
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> T removeAt(int index) {
		// The key at that index is taken out of the list first and then removed from the map. An
		// index out of range throws before the map is touched.
		return (T) map.remove(keys.remove(index));
	}

	public synchronized int size() {
		return keys.size();
	}

	public synchronized void clear() {
		keys.clear();
		map.clear();
	}
}
