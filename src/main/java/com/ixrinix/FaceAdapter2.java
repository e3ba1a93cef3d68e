/*
 * Grid adapter that shows each FaceInfo's icon in a reused cell and leaves cells with an empty
 * character string blank. Cells with an icon carry their FaceInfo in the image view's tag, so code
 * holding the view can get the entry back.
 */
package com.ixrinix;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miraria.R;
import com.miraria.control.MyImageView;

import java.util.List;

public class FaceAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    private List<FaceInfo> items;
    /**
     * Taken from the list size once in the constructor; items added or removed later do not change
     * getCount, and notifyDataSetChanged alone does not pick up a new size.
     */
    private int count = 0;

    class ViewHolder {
        public MyImageView image;

        ViewHolder() {
        }
    }

    public FaceAdapter2(Context context, List<FaceInfo> list) {
        this.inflater = LayoutInflater.from(context);
        this.items = list;
        this.count = list.size();
    }

    public int getCount() {
        return this.count;
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        FaceInfo faceInfo = this.items.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.mood_item_emoji, null);
            viewHolder.image = (MyImageView) convertView.findViewById(R.id.item_iv_face);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Blank cells clear both backgrounds so a recycled cell shows no leftover icon.
        if (TextUtils.isEmpty(faceInfo.getCharacter())) {
            convertView.setBackgroundDrawable(null);
            viewHolder.image.setBackgroundDrawable(null);
        } else {
            viewHolder.image.setTag(faceInfo);
            viewHolder.image.setBackgroundResource(faceInfo.getId());
        }
        return convertView;
    }
}
