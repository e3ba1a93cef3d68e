/*
 * Drives a search result list built from SearchContentEntity items, where each entity's own type
 * picks one of nine row kinds: titles, history entries, file or app results, dividers, a clear
 * row, net-search rows and an in-progress row with a cancel control. getItemViewType reads the
 * type straight from the entity, and getView builds or reuses a row for that type, keeping its
 * views in a SearchViewHolder tag. Listener classes in this package reach back into the shared
 * items list and search center. removeFromHistory keeps the saved history preference in step with
 * the list.
 */
package com.ixrinix.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrinix.PrefsStore;
import com.miraria.R;
import com.miraria.control.NewSearchCenter;
import com.miraria.data.SearchContentEntity;
import com.miraria.search.cache.ImageLoader;
import com.miraria.mobiletool.Setting;

import java.util.List;

public class SearchAdapter extends SafeBaseAdapter {
    private Context mContext;
    /**
     * Package-visible so the history and cancel listeners can remove entries; it is the caller's
     * own list, stored as given.
     */
    List<SearchContentEntity> items;
    NewSearchCenter searchCenter;

    public SearchAdapter(NewSearchCenter searchCenter, Context context, List<SearchContentEntity> items) {
        this.mContext = context;
        this.searchCenter = searchCenter;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value from getItemViewType to lie from 0 up to this count minus
        // one, so entity types must stay within 0 to 8.
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // When there is no list, or the position is past its end, the base adapter's default type
        // is used instead of reading an entity.
        return items == null || position >= items.size() ? super.getItemViewType(position) :
                items.get(position).getType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        // ListView only hands back a recycled row of the same view type, so each case can cast the
        // tag to the holder that the same case created.
        int type = getItemViewType(position);
        switch (type) {
            // Net-search row: the text is always the fixed search_in_net string, whatever the
            // entity holds.
            case 6:
                SearchViewHolder netViewHolder;
                if (convertView == null) {
                    netViewHolder = new SearchViewHolder();
                    convertView = View.inflate(mContext, R.layout.search_local_net_item, null);
                    netViewHolder.text = (TextView) convertView.findViewById(R.id.tv_search_content);
                    convertView.setTag(netViewHolder);

                    // setCompoundDrawables draws using the drawable's bounds, so the bounds must
                    // be set first; this gives a square icon of Setting.searchIconSize.
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.bg_search);
                    drawable.setBounds(0, 0, Setting.searchIconSize, Setting.searchIconSize);
                    netViewHolder.text.setCompoundDrawables(drawable, null, null, null);
                    netViewHolder.text.setCompoundDrawablePadding(Setting.searchIconPadding);
                    // Inflating with a null parent drops the layout's own root params, so the row
                    // height is set here explicitly.
                    android.widget.AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, Setting.searchItemHeight);
                    convertView.setLayoutParams(params);
                } else
                    netViewHolder = (SearchViewHolder) convertView.getTag();
                netViewHolder.text.setText(mContext.getString(R.string.search_in_net));
                view = convertView;
                break;

            // Same layout and icon as type 6, but the text is the entity's name.
            case 7:
                SearchViewHolder localNetViewHolder;
                if (convertView == null) {
                    localNetViewHolder = new SearchViewHolder();
                    convertView = View.inflate(mContext, R.layout.search_local_net_item, null);
                    localNetViewHolder.text = (TextView) convertView.findViewById(R.id.tv_search_content);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, Setting.searchItemHeight));
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.bg_search);
                    drawable.setBounds(0, 0, Setting.searchIconSize, Setting.searchIconSize);
                    localNetViewHolder.text.setCompoundDrawables(drawable, null, null, null);
                    localNetViewHolder.text.setCompoundDrawablePadding(Setting.searchIconPadding);
                    convertView.setTag(localNetViewHolder);
                } else
                    localNetViewHolder = (SearchViewHolder) convertView.getTag();
                SearchContentEntity content = items.get(position);
                localNetViewHolder.text.setText(content.getName());
                view = convertView;
                break;

            // Title row showing the entity's name.
            case 0:
                SearchViewHolder titleHolder;
                if (convertView == null) {
                    titleHolder = new SearchViewHolder();
                    convertView = RelativeLayout.inflate(
                            mContext, R.layout.search_item_title, null);
                    titleHolder.text = (TextView) convertView.findViewById(R.id.tv_name);

                    convertView.setTag(titleHolder);
                } else {
                    titleHolder = (SearchViewHolder) convertView.getTag();
                }
                titleHolder.text.setText(items.get(position)
                        .getName());
                view = convertView;
                break;

            // File results and app results share one layout; the text styling is applied only when
            // the row is built and travels with it when the row is recycled.
            case 2:
            case 3:
                SearchViewHolder localViewHolder;
                if (convertView == null) {
                    localViewHolder = new SearchViewHolder();
                    convertView = View.inflate(mContext,
                            R.layout.search_file_item, null);
                    localViewHolder.text = (TextView) convertView.findViewById(R.id.tv_search_content);
                    localViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                    localViewHolder.text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    localViewHolder.text.setMaxLines(2);
                    localViewHolder.text.setEllipsize(TextUtils.TruncateAt.END);
                    localViewHolder.text.setTextColor(Color.DKGRAY);
                    localViewHolder.text.setTextSize(14);

                    convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, Setting.fileItemHeight));
                    convertView.setTag(localViewHolder);
                } else {
                    localViewHolder = (SearchViewHolder) convertView.getTag();
                }

                SearchContentEntity search = items.get(position);
                // A file name takes priority over an app label; if neither is present, the text
                // keeps whatever a recycled row last showed.
                if (search != null && search.getFileInfo() != null) {
                    localViewHolder.text.setText(search.getFileInfo().showName);
                } else if (search != null && search.getAppInfo() != null) {
                    localViewHolder.text.setText(search.getAppInfo().label);
                }
                // With no ready drawable the icon is loaded asynchronously; otherwise any pending
                // Glide load on this recycled ImageView is cleared so it cannot later overwrite
                // the drawable set here.
                if (search.getDrawable() == null) {
                    ImageLoader.load(mContext, search.getIcon(mContext), localViewHolder.icon);
                } else {// 已经设置了
                    Glide.clear(localViewHolder.icon);
                    localViewHolder.icon.setBackgroundDrawable(null);
                    localViewHolder.icon.setImageDrawable(search.getDrawable());
                }
                view = convertView;
                break;

            // History row with a history icon on the left and a delete icon on the right.
            case 1:
                SearchViewHolder historyViewHolder;
                if (convertView == null) {
                    historyViewHolder = new SearchViewHolder();
                    convertView = RelativeLayout.inflate(mContext, R.layout.search_history_item, null);
                    historyViewHolder.text = (TextView) convertView.findViewById(R.id.tv_search_content);
                    historyViewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
                    convertView.setTag(historyViewHolder);

                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.bg_histroy);
                    drawable.setBounds(0, 0, Setting.historyIconSize, Setting.historyIconSize);
                    historyViewHolder.text.setCompoundDrawables(drawable, null, null, null);
                    historyViewHolder.text.setCompoundDrawablePadding(Setting.historyIconSize);
                } else
                    historyViewHolder = (SearchViewHolder) convertView.getTag();

                if (items.get(position) != null) {
                    final SearchContentEntity entity = items.get(position);
                    historyViewHolder.text.setText(entity.getName());
                    // A new listener is set on every bind so that a recycled row deletes the entry
                    // it currently shows.
                    historyViewHolder.deleteIcon.setOnClickListener(new HistoryDeleteListener(this, entity));
                }
                view = convertView;
                break;

            // Divider: a plain colored view of Setting.dividerHeight, which needs no holder and no
            // binding.
            case 4:
                if (convertView == null) {
                    view = new View(mContext);
                    view.setBackgroundColor(Color.parseColor("#f1f4fb"));
                    AbsListView.LayoutParams param = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                            Setting.dividerHeight);
                    view.setLayoutParams(param);
                } else {
                    view = convertView;
                }
                break;

            // Static row inflated once; nothing in it depends on the entity.
            case 5:
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.setting_item_clear, null);
                }
                view = convertView;
                break;
            // In-progress row: the title comes from the entity, the progress bar is made visible
            // on every bind, and the cancel control is bound to this entity.
            case 8:
                SearchViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new SearchViewHolder();
                    convertView = RelativeLayout.inflate(
                            mContext, R.layout.search_file_waitting, null);
                    viewHolder.text = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolder.progress = (ProgressBar) convertView.findViewById(R.id.progressbar);
                    viewHolder.cancelView = (TextView) convertView.findViewById(R.id.cancel_search);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (SearchViewHolder) convertView.getTag();
                }
                SearchContentEntity procedding = items.get(position);

                viewHolder.text.setText(procedding.getName());
                viewHolder.progress.setVisibility(View.VISIBLE);
                viewHolder.cancelView.setOnClickListener(new CancelSearchListener(this, procedding));

                view = convertView;
                break;
            default:
                // Any other type hands back the recycled view untouched.
                view = convertView;
                break;
        }

        return view;
    }

    /**
     * One holder class serves every type; fields a type does not use stay null.
     */
    static class SearchViewHolder {
        TextView text;
        ImageView icon;
        ImageView deleteIcon;
        ProgressBar progress;
        TextView cancelView;
    }

    /**
     * History is one preference string joined by the literal "^-*", so the split escapes it as a
     * regex. Every piece equal to query is dropped, as are empty pieces, and the rest are
     * rejoined. For example, "a^-*b^-*c" minus "b" gives "a" then "^-*c", so "a^-*c" is stored.
     */
    final void removeFromHistory(String query, SearchContentEntity entity) {
        String queryString = PrefsStore.getConfig(mContext, "search_history");
        StringBuffer sb = new StringBuffer();
        // With no saved history nothing is written, but the entity is still removed from the list
        // below.
        if (!TextUtils.isEmpty(queryString)) {
            String[] array = queryString.split("\\^-\\*");
            for (int i = 0; i < array.length; i++) {
                if (query.equals(array[i]) || TextUtils.isEmpty(array[i])) {
                    continue;
                }
                // The separator is skipped only at index 0, so removing the first entry yields a
                // leading separator (for "a", the result is "^-*b^-*c"); the empty piece this
                // gives on the next split is dropped by the isEmpty check.
                if (i != 0) {
                    sb.append("^-*");
                }
                sb.append(array[i]);
            }
            PrefsStore.putConfig(mContext, "search_history", sb.toString());
        }
        // The list entry is removed even when its name was not in the saved history;
        // notifyDataSetChanged then redraws the rows.
        items.remove(entity);
        this.notifyDataSetChanged();
    }
}
