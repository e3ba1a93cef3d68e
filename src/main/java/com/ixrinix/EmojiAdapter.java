/*
 * Grid adapter that shows FaceInfo entries in one of two layouts chosen at construction: in emoji
 * mode each cell shows only the icon, otherwise it shows the icon plus a text hint taken from the
 * entry's character string. Cells are reused through a ViewHolder kept in the view's tag, so each
 * bind must overwrite whatever a previous item set.
 */
package com.ixrinix;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miraria.R;
import com.miraria.control.MyImageView;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<FaceInfo> items;
    /**
     * Fixed for the adapter's lifetime; true hides the hint in every cell.
     */
    private boolean emojiMode;

    class ViewHolder {
        public MyImageView image;
        public TextView hint;

        ViewHolder() {
        }
    }

    public EmojiAdapter(Context context, List<FaceInfo> list, boolean mode) {
        this.items = list;
        this.inflater = LayoutInflater.from(context);
        this.emojiMode = mode;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FaceInfo faceInfo = this.items.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.signin_item_emoji, null);
            viewHolder = new ViewHolder();
            viewHolder.hint = (TextView) convertView.findViewById(R.id.tv_emoji_hint);
            viewHolder.image = (MyImageView) convertView.findViewById(R.id.iv_emoji);
            convertView.setTag(viewHolder);
        } else {
            // A recycled cell already holds its ViewHolder in the tag, so the child views are not
            // looked up again.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (this.emojiMode) {
            viewHolder.image.setBackgroundResource(faceInfo.getId());
            viewHolder.hint.setVisibility(View.GONE);
        } else {
            viewHolder.hint.setVisibility(View.VISIBLE);
            // An entry with an empty character string is a blank cell: backgrounds and hint are
            // cleared so a reused cell keeps no earlier icon.
            if (TextUtils.isEmpty(faceInfo.getCharacter())) {
                convertView.setBackgroundDrawable(null);
                viewHolder.image.setBackgroundDrawable(null);
                viewHolder.hint.setText("");
            } else {
                // For the hint below, "[ok]" gives "ok"; the character string needs at least two
                // characters for that substring.
                viewHolder.image.setBackgroundResource(faceInfo.getId());
                // Strip the surrounding delimiter characters for the hint text
                viewHolder.hint.setText(faceInfo.getCharacter().substring(1, faceInfo.getCharacter().length() - 1));
            }
        }
        return convertView;
    }
}
