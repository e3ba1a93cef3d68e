/*
 * Wraps one TextView in a vertical LinearLayout and caps it at COLLAPSED_LINES while the expanded
 * flag is false. Taps on the text go to an ExpandToggleListener, and toggle() calls that same
 * listener, so taps and calls from code take one path. The line cap itself is applied in onMeasure
 * from the flag, so a change of the flag takes effect at the next measure pass.
 */
package com.miraria.control;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text that shows its first lines until tapped, then all of it; another tap folds it again.
 * The listener hears each change (to relabel an outside toggle, say), and {@link #toggle()} folds or
 * unfolds it from outside.
 */
public class ExpandableTextView extends LinearLayout {

	/** Hears the text fold or unfold. */
	public interface OnExpandStateChangedListener {
		void onExpandStateChanged(ExpandableTextView view, boolean expanded);
	}

	/** Lines shown while folded. */
	static final int COLLAPSED_LINES = 3;

	/**
	 * Read by onMeasure to choose the line cap; it starts false, which matches the three-line cap
	 * set in the constructor.
	 */
	boolean expanded;
	OnExpandStateChangedListener expandListener;
	/** Told of every tap that toggles the text, after the toggle. */
	View.OnClickListener clickListener;
	final TextView contentView;
	/**
	 * One instance serves both taps and toggle(), so the two behave alike.
	 */
	private final ExpandToggleListener toggleListener;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		contentView = new TextView(context);
		contentView.setTextColor(0xFF555555);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		contentView.setLineSpacing(0, 1.2f);
		// Set here as well as in onMeasure, so the cap is already in place at the first measure.
		contentView.setMaxLines(COLLAPSED_LINES);
		toggleListener = new ExpandToggleListener(this);
		contentView.setOnClickListener(toggleListener);
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setText(CharSequence text) {
		contentView.setText(text);
	}

	public CharSequence getText() {
		return contentView.getText();
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setOnExpandStateChangedListener(OnExpandStateChangedListener listener) {
		expandListener = listener;
	}

	/** The listener hears taps on the text, after each fold or unfold. */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// Not passed to super: the content view keeps its own toggle listener, and this one is
		// only stored.
		clickListener = listener;
	}

	/** Folds an unfolded text and unfolds a folded one, as a tap on it does. */
	public void toggle() {
		// Passes the content view as the clicked view, just as a real tap would.
		toggleListener.onClick(contentView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE lifts the cap completely; when folded the cap is 3 lines.
		int lines = expanded ? Integer.MAX_VALUE : COLLAPSED_LINES;
		// setMaxLines requests a new layout, so it is called only when the cap really differs,
		// rather than on every measure.
		if (contentView.getMaxLines() != lines) {
			contentView.setMaxLines(lines);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
