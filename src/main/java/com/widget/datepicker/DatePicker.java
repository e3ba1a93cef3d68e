/*
 * Subclasses AlertDialog with a framework DatePicker as its only view, showing spinners without
 * the calendar. The two button setters fill the standard positive and negative slots.
 */
package com.widget.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Date choice dialog: a calendar date picker with two buttons. The button listeners receive this
 * dialog, from which they read the chosen date (month counted from 1).
 */
public class DatePicker extends AlertDialog {
	/**
	 * Named in full because this class reuses the simple name DatePicker.
	 */
	private final android.widget.DatePicker picker;

	public DatePicker(Context context) {
		super(context);
		picker = new android.widget.DatePicker(context);
		picker.setCalendarViewShown(false);
		setView(picker);
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
	}

	public int getYear() {
		return picker.getYear();
	}

	public int getMonth() {
		// The framework counts months from 0, so March, held as 2, is returned as 3.
		return picker.getMonth() + 1;
	}

	public int getDay() {
		return picker.getDayOfMonth();
	}
}
