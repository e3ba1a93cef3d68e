/*
 * A GridView with only the XML-inflation constructor, so it can be created from a layout file but
 * not in code from a Context alone.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the vertical all-apps panel; its rows are bound by the panel's adapter.
 */
public class VerticalPagedViewWithDraggableItems extends GridView {
	public VerticalPagedViewWithDraggableItems(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
