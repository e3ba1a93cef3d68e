/*
 * Gives every list adapter the context, its resources and a layout inflater, looked up once in the
 * constructor so row builders need not fetch them on each row.
 */
package com.miraria.framework.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * List adapter base holding what every row builder needs: the context, its resources and an
 * inflater.
 */
public abstract class BaseListAdapter extends BaseAdapter {
	protected Context context;
	protected Resources resources;
	protected LayoutInflater inflater;

	public BaseListAdapter(Context context) {
		this.context = context;
		this.resources = context.getResources();
		this.inflater = LayoutInflater.from(context);
	}
}
