/*
 * The stored list is plain text that is parsed and rewritten whole on every change. addLocalFont
 * and removeFont filter lines by the file path in the second field. loadFonts rebuilds the
 * in-memory list from the text with the system entry first, and FontAdapter draws that same list.
 * currentFont, read from the DecorCurrentFont preference, decides which cell is highlighted.
 */
package com.ixrinix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.miraria.R;
import com.miraria.control.MessageDialog;
import com.miraria.mobiletool.Setting;
import com.miraria.pulltorefresh.library.PullToRefreshBase;
import com.miraria.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

/**
 * The local fonts page of the decor center. The fonts the user has fetched are kept in the
 * preference {@link #LOCAL_FONTS_KEY}, one font a line: name, file path and the font list's flag,
 * tab separated. The first cell is the system font ("mrbz"). A tap applies a font; a long press
 * (and a tap on the system font) offers to delete it, or to go back to the system font.
 */
public class DecorFontLocalFragment extends BaseFragment {

	static final String LOCAL_FONTS_KEY = "DecorLocalFonts";

	ArrayList<DecorCenter.LocalFontInfo> fonts = new ArrayList<DecorCenter.LocalFontInfo>();
	/** Path of the font in use ("mrbz" = the system font). */
	String currentFont = "mrbz";
	PullToRefreshGridView refreshView;
	FontAdapter adapter;

	/**
	 * Records a downloaded font (code = font name, filePath = file path, flag = list flag) in the
	 * local font list; a font whose file is listed already replaces its old line.
	 */
	public static void addLocalFont(Context context, DecorCenter.FontInfo font) {
		// Keeps every stored line except one whose second field equals the new path, then puts the
		// new line last. For example, stored "A\t/f/a.ttf\t1\n" plus a new font with path /f/a.ttf
		// leaves only the new line.
		String stored = Setting.getString(context, LOCAL_FONTS_KEY, "");
		StringBuilder lines = new StringBuilder();
		for (String line : stored.split("\n")) {
			if (line.length() == 0) continue;
			// Limit -1 keeps trailing empty fields, so a line with an empty flag still splits into
			// three parts.
			String[] parts = line.split("\t", -1);
			if (parts.length > 1 && parts[1].equals(font.filePath)) continue;
			lines.append(line).append('\n');
		}
		// Each field passes through clean so that a tab or newline inside a value cannot create
		// extra fields or records; null becomes an empty field.
		lines.append(clean(font.code)).append('\t').append(clean(font.filePath)).append('\t')
				.append(clean(font.flag)).append('\n');
		Setting.putString(context, LOCAL_FONTS_KEY, lines.toString());
	}

	private static String clean(String value) {
		return value == null ? "" : value.replace('\t', ' ').replace('\n', ' ');
	}

	/** Takes a deleted font off the list and out of the stored local font list. */
	static void removeFont(Context context, ArrayList<DecorCenter.LocalFontInfo> list, DecorCenter.LocalFontInfo font) {
		// The in-memory list changes first. The stored text is then filtered by the same
		// second-field path rule as addLocalFont, with blank lines dropped.
		list.remove(font);
		StringBuilder lines = new StringBuilder();
		for (String line : Setting.getString(context, LOCAL_FONTS_KEY, "").split("\n")) {
			String[] parts = line.split("\t", -1);
			if (line.length() == 0 || (parts.length > 1 && parts[1].equals(font.path))) continue;
			lines.append(line).append('\n');
		}
		Setting.putString(context, LOCAL_FONTS_KEY, lines.toString());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fos_decor_grid_page, container, false);
		refreshView = (PullToRefreshGridView) view.findViewById(R.id.decor_grid);
		// Only pull-down is allowed; it rereads the stored list and there is no paging.
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		GridView grid = refreshView.getRefreshableView();
		grid.setNumColumns(computeColumns(fontWidth));
		adapter = new FontAdapter();
		refreshView.setAdapter(adapter);
		refreshView.setOnRefreshListener(new DecorFontLocalRefreshListener(this));
		grid.setOnItemClickListener(new DecorFontLocalItemClickListener(this));
		grid.setOnItemLongClickListener(new DecorFontLocalItemLongClickListener(this));
		// With true, the first read runs on a later turn of the main loop, after this view has
		// been returned.
		loadFonts(true);
		return view;
	}

	/** Reads the local font list again; with later the reading waits for the next turn of the main loop. */
	void loadFonts(boolean later) {
		if (later) {
			refreshView.post(new Runnable() {
				@Override
				public void run() {
					loadFonts(false);
				}
			});
			return;
		}
		String current = Setting.getString(context, "DecorCurrentFont", "");
		// An empty or absent preference means the system entry is the one in use.
		currentFont = current.length() == 0 ? "mrbz" : current;
		fonts.clear();
		// The system entry is always at position 0, and its path is the marker that getView and
		// showFontDialog check.
		DecorCenter.LocalFontInfo system = new DecorCenter.LocalFontInfo();
		system.name = getString(R.string.decor_local_default);
		system.fileName = "";
		system.path = "mrbz";
		fonts.add(system);
		for (String line : Setting.getString(context, LOCAL_FONTS_KEY, "").split("\n")) {
			String[] parts = line.split("\t", -1);
			// Lines with fewer than two fields are skipped, including the empty piece after the
			// last newline. The flag field is not read; the file path serves as both path and
			// fileName.
			if (parts.length < 2)
				continue;
			DecorCenter.LocalFontInfo font = new DecorCenter.LocalFontInfo();
			font.name = parts[0];
			font.path = parts[1];
			font.fileName = parts[1];
			fonts.add(font);
		}
		// The adapter is told only after the whole list is rebuilt, and the pull-down ends whether
		// or not anything changed.
		adapter.notifyDataSetChanged();
		refreshView.onRefreshComplete();
	}

	/** Asks whether to delete the font (the system font: whether to go back to it). */
	void showFontDialog(Context context, ArrayList<DecorCenter.LocalFontInfo> list, DecorCenter.LocalFontInfo font) {
		// The system-font marker picks the message; the delete text is formatted with the font's
		// name.
		String message = font.path.equals("mrbz") ? context.getString(R.string.decor_local_font_reset)
				: context.getString(R.string.decor_local_font_del, font.name);
		// The confirm listener is handed this fragment, the font, the context and the list; the
		// cancel listener gets only the fragment.
		new MessageDialog(context).setTitleText(context.getString(R.string.Alarm)).setMessageText(message)
				.setIconId(R.drawable.icon_question)
				.setConfirmButton(context.getString(R.string.Confirm), new DecorFontLocalDeleteConfirmListener(this, font, context, list))
				.setCancelButton(context.getString(R.string.Cancel), new DecorFontLocalCancelListener(this)).show();
	}

	/** The views of one cell. */
	class ViewHolder {
		ImageView image;
		TextView name;
	}

	/** Picture (the server's sample of the font) and name of each font; the one in use is marked. */
	class FontAdapter extends BaseAdapter {
		/**
		 * One AQuery, tied to the fragment's context, loads the sample images for every cell.
		 */
		final AQuery query = new AQuery(context);

		@Override
		public int getCount() {
			return fonts.size();
		}

		@Override
		public Object getItem(int position) {
			return fonts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Only a fresh view is inflated and given a ViewHolder; a recycled view keeps its
			// holder in its tag, so the lookups run once per cell view.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.fos_decor_local_item, parent, false);
				ViewHolder holder = new ViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.local_image);
				// A fixed image height keeps every cell the same size before its picture arrives.
				holder.image.getLayoutParams().height = fontHeight;
				holder.name = (TextView) view.findViewById(R.id.local_name);
				view.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) view.getTag();
			DecorCenter.LocalFontInfo font = fonts.get(position);
			holder.name.setText(font.name);
			// The system font shows a local drawable. Other fonts fetch a sample named by the
			// URL-encoded font name, with recycle(view) binding the request to this reused cell.
			if (font.path.equals("mrbz"))
				holder.image.setImageResource(R.drawable.fos_dc_none);
			else
				query.recycle(view).id(holder.image).image(
						DecorCenter.DecorHelper.buildFontImageUrl(Setting.urlEncode(font.name)), true, true, fontWidth, 0,
						new DecorFontLocalImageCallback(holder));
			// Paths are compared with currentFont. Setting 0 (transparent) clears a highlight the
			// recycled cell may still carry.
			view.setBackgroundColor(font.path.equals(currentFont) ? 0xFF2E7D32 : 0);
			return view;
		}
	}
}
