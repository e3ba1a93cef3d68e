/*
 * Grid adapter that shows Drawables from the public items table, read with items.get(position),
 * each in a square image view of itemSize pixels. Callers fill items directly. getCount returns 0
 * while items is null.
 */
package com.miraria.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miraria.mobiletool.NoSortHashtable;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;

    public NoSortHashtable items = new NoSortHashtable();

    private int itemSize;

    public ImageGridAdapter(Context context, int itemSize) {
        this.context = context;
        this.itemSize = itemSize;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the content is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyImageView iconimg = null;
        // Only new views get their size and scale type; a recycled convertView must be a
        // MyImageView created here, or the cast throws.
        if (convertView == null) {
            iconimg = new MyImageView(context);
            iconimg.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            iconimg.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView = iconimg;
        } else
            iconimg = (MyImageView) convertView;
        // Runs for both new and recycled views, so a reused cell never keeps its old image; the
        // stored value must be a Drawable.
        iconimg.setImageDrawable((Drawable) items.get(position));

        return convertView;
    }

}
