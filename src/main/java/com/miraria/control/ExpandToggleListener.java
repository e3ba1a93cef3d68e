/*
 * Toggles the text view's expanded state on each click, reports the new state to any expand
 * listener, requests a relayout so the text is re-measured, then forwards the click to any click
 * listener.
 */
package com.miraria.control;

import android.view.View;

class ExpandToggleListener implements View.OnClickListener {
	final ExpandableTextView textView;

	ExpandToggleListener(ExpandableTextView textView) {
		this.textView = textView;
	}

	@Override
	public void onClick(View btn) {
		textView.expanded = !textView.expanded;
		if (textView.expandListener != null) {
			textView.expandListener.onExpandStateChanged(textView, textView.expanded);
		}
		textView.requestLayout();
		if (textView.clickListener != null) {
			textView.clickListener.onClick(btn);
		}
	}
}
