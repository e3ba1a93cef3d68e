/*
 * Shows theme authors in a paged pull-to-refresh list. onCreateView builds MasterAdapter over
 * items, sets MasterThemePullListener and loads page 0. loadData requests the current page with
 * pageSize in the query string. MasterThemeDataCallback gets the reply, and handleResponse turns
 * it into entries. Rows reuse a MasterThemeItem holder kept in the view's tag.
 */
package com.ixrinix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.control.MyImageView;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.pulltorefresh.library.PullToRefreshBase;
import com.miraria.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the themes tab: the masters, i.e. the authors of the most downloaded themes
 * (ThemeMaster.aspx, one entry a theme: the author's nick name, avatar and the theme's title).
 * "Visit" opens the author's page. Pull down reloads, pull up loads the next page.
 */
public class DecorThemeMasterFrament extends BaseFragment {
	/**
	 * Entry fields: resourceName = NickName, label = UserName, group = the avatar FilePath, code =
	 * the theme title, extra = the theme package.
	 */
	ArrayList<EmojiInfo> items = new ArrayList<EmojiInfo>();
	int page = 0;
	int pageSize = 10;
	PullToRefreshListView loader;
	MasterAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fos_decor_list_page, container, false);
		loader = (PullToRefreshListView) view.findViewById(R.id.decor_list);
		adapter = new MasterAdapter();
		loader.setAdapter(adapter);
		loader.setOnRefreshListener(new MasterThemePullListener(this));
		page = 0;
		loadData(true, true);
		return view;
	}

	/** Loads the current page; refresh allows pulling up again. */
	void loadData(boolean showProgress, boolean refresh) {
		if (refresh)
			loader.setMode(PullToRefreshBase.Mode.BOTH);
		String url = ApiEndpoints.themeMasterUrl + "?page=" + page + "&pagesize=" + pageSize;
		NetworkUtils.ajax(context, url, null, XmlDom.class, showProgress, true, new MasterThemeDataCallback(this));
	}

	/**
	 * Appends the entries of a reply (one {@code <theme>} each: UserName, NickName, FilePath of the
	 * author, title and package of the theme); a short page ends the paging.
	 */
	void handleResponse(XmlDom xml) {
		// A null reply changes nothing, neither the page nor the mode.
		if (xml == null)
			return;
		List<XmlDom> themes = xml.tags("theme");
		// Entries are only appended; nothing here clears items.
		for (XmlDom theme : themes) {
			EmojiInfo item = new EmojiInfo();
			item.setResourceName(theme.text("NickName"));
			item.setLabel(theme.text("UserName"));
			item.setGroup(theme.text("FilePath"));
			item.setCode(theme.text("title"));
			item.setExtra(theme.text("package"));
			items.add(item);
		}
		// With pageSize 10, a reply of 10 entries moves page on by one, while a reply of 4 stops
		// pull-up and leaves page unchanged.
		if (themes.size() < pageSize)
			loader.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		else
			page++;
		adapter.notifyDataSetChanged();
	}

	/** The views of one row. */
	class MasterThemeItem {
		/**
		 * Lets code that gets the holder, such as the row's callbacks, reach the enclosing
		 * fragment.
		 */
		final DecorThemeMasterFrament fragment = DecorThemeMasterFrament.this;
		MyImageView avatar;
		TextView nameView;
		TextView titleView;
		View visitButton;
	}

	class MasterAdapter extends BaseAdapter {
		/**
		 * One AQuery serves the whole list, and recycle(view) points it at the row being bound.
		 */
		final AQuery query = new AQuery(context);

		@Override
		public int getCount() {
			return items.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.fos_decor_master_item, parent, false);
				MasterThemeItem holder = new MasterThemeItem();
				holder.avatar = (MyImageView) view.findViewById(R.id.master_avatar);
				holder.nameView = (TextView) view.findViewById(R.id.master_name);
				holder.titleView = (TextView) view.findViewById(R.id.master_title);
				holder.visitButton = view.findViewById(R.id.master_friend);
				// The holder is stored only on inflate; a recycled view brings its holder back
				// through getTag.
				view.setTag(holder);
			}
			MasterThemeItem holder = (MasterThemeItem) view.getTag();
			EmojiInfo item = items.get(position);
			holder.nameView.setText(item.getResourceName());
			holder.titleView.setText(item.getCode());
			// Loads the avatar with memory and file cache, no target width and the default icon as
			// fallback, with DefaultIconCallback given this row's holder.
			query.recycle(view).id(holder.avatar).image(item.getGroup(), true, true, 0, R.drawable.chat_default_icon,
					new DefaultIconCallback(holder));
			// Set on every bind, so a recycled row's button acts on the entry it now shows.
			holder.visitButton.setOnClickListener(new FriendsButtonClickListener(holder, item));
			return view;
		}
	}
}
