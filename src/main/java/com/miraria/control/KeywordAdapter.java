/*
 * Renders each hot-keyword suggestion as an inflated text row and gives that row a click listener
 * bound to its position.
 */
package com.miraria.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.miraria.R;

import java.util.List;

class KeywordAdapter extends ArrayAdapter<String> {
    final NewSearchCenter searchCenter;

    KeywordAdapter(NewSearchCenter searchCenter, Context context, int resource, List list) {
        super(context, resource, list);
        this.searchCenter = searchCenter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing convertView inflates a new row; recycled rows are rebound.
        if (convertView == null) {
            convertView = TextView.inflate(this.searchCenter, R.layout.search_layout_keyword, null);
        }
        TextView mKeyWordTextView = (TextView) convertView.findViewById(R.id.tv_key_word_net);
        // Text comes from hotKeywords, not from the adapter's own list, so hotKeywords needs an
        // entry at every position the adapter reports.
        mKeyWordTextView.setText((CharSequence) this.searchCenter.hotKeywords.get(position));
        mKeyWordTextView.setOnClickListener(new KeywordItemClickListener(this, position));
        return convertView;
    }
}
