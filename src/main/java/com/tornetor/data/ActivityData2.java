/*
 * Plain mutable bean: the setters store values as given, with no checks, and callers fill it field
 * by field.
 */
package com.tornetor.data;

/**
 * One quick-settings toggle: its name (the preference key, e.g. "wifi"), its title, the first of
 * its consecutive state drawables (state) and its current position (state + position is the
 * drawable shown).
 */
public class ActivityData2 {
	private String name;
	private String title;
	private int state;
	/**
	 * This is an offset from state. With state S and position 2, the third of the consecutive
	 * drawables, S + 2, is the one shown.
	 */
	private int position;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
