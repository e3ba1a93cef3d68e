/*
 * The constructor builds a frame holding the grid, a title at top left and the index bar on the
 * right, then loads the host's apps. filterData, updateApps and reload all end in rebuild, which
 * filters, sorts and flattens the apps into items, the list the adapter shows. When the bar's
 * visible range is set, the title changes too, and a touch on the bar asks the adapter for a
 * letter's first position.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.velneno.mobiletool.PinyinConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The all-apps panel sorted by pinyin: a grid grouped by first letter (each group opens with a
 * "Letter" header cell and is padded to whole rows with empty cells), a title showing the letter at
 * the top and an index bar (A-Z, #) that marks the letters on screen and jumps to a letter when
 * touched. Long press turns on edit mode (uninstall badges); a tap launches the app.
 */
public class PinYinPagedViewController {
	/**
	 * Used both for the grid's columns and for the padding in padRow; the two must match for each
	 * group to start on a new row.
	 */
	static final int COLUMNS = 4;
	/**
	 * The bar draws one slot per character, 28 in all, and touches map back to the same slots.
	 */
	static final String LETTERS = "@ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

	/** Shared by every adapter of the panel: while on, taps do not launch and rows show badges. */
	static boolean editMode = false;
	/**
	 * Set by each constructor call, so it holds the last controller made, and null before any.
	 */
	private static PinYinPagedViewController instance;

	final Launcher launcher;
	final VerticalPagedViewController host;
	/** The rows of the grid: headers, apps and empty cells. */
	List<AppInfo> items = new ArrayList<AppInfo>();
	final IndexBar indexBar;
	/**
	 * A copy of the last list given; rebuild filters this copy, never the caller's list.
	 */
	private List<AppInfo> apps = new ArrayList<AppInfo>();
	private String filter = "";
	private final FrameLayout root;
	private final GridView grid;
	private final TextView title;
	private final FavorAdapter adapter;

	PinYinPagedViewController(Launcher launcher, VerticalPagedViewController host) {
		this.launcher = launcher;
		this.host = host;
		instance = this;
		root = new FrameLayout(launcher);
		grid = new GridView(launcher);
		grid.setNumColumns(COLUMNS);
		adapter = new FavorAdapter(launcher, items, this);
		grid.setAdapter(adapter);
		grid.setOnScrollListener(new ListScrollListener(this));
		root.addView(grid);
		title = new TextView(launcher);
		title.setTextColor(Color.WHITE);
		root.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		indexBar = new IndexBar(launcher);
		// 24dp in pixels: with density 2 the bar is 48px wide.
		int barWidth = (int) (24 * launcher.getResources().getDisplayMetrics().density);
		root.addView(indexBar, new FrameLayout.LayoutParams(barWidth, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		// Starts with the drawer's apps; later changes come through updateApps.
		updateApps(host.getApps());
	}

	public static PinYinPagedViewController getInstance() {
		return instance;
	}

	View getView() {
		return root;
	}

	void setVisibilityTitle(int visibility) {
		title.setVisibility(visibility);
	}

	/** Shows the apps whose title, or its pinyin, contains the query; an empty query shows all. */
	void filterData(String query) {
		// Removes every whitespace character, so "we chat" filters as "wechat".
		filter = query == null ? "" : query.replaceAll("\\s*", "");
		rebuild();
	}

	void updateApps(List<AppInfo> list) {
		apps = new ArrayList<AppInfo>(list);
		rebuild();
	}

	/** Regroups the last apps given, e.g. after their icons or labels were reloaded. */
	public void reload() {
		rebuild();
	}

	void notifyChange() {
		adapter.notifyDataSetChanged();
	}

	void launchItem(View view, AppInfo info) {
		launcher.startActivitySafely(view, info.intent, info);
		launcher.getStats().recordLaunch(info.intent);
	}

	private void rebuild() {
		PinyinConverter parser = PinyinConverter.getInstance();
		List<AppInfo> shown = new ArrayList<AppInfo>();
		for (AppInfo info : apps) {
			String name = info.title == null ? "" : info.title.toString().trim();
			// A match is the filter found in the raw title, or the converted filter found in the
			// converted title; a null title counts as empty.
			if (filter.length() == 0 || name.contains(filter)
					|| parser.convert(name).contains(parser.convert(filter)))
				shown.add(info);
		}
		// A new group starts whenever the sort letter changes, so the grouping relies on this
		// order keeping equal letters together.
		Collections.sort(shown, new ItemComparator());
		items.clear();
		String letter = null;
		for (AppInfo info : shown) {
			String sortLetter = info.getSortLetter();
			if (!sortLetter.equals(letter)) {
				// Closes the previous group's row, then gives the header a row of its own. With 4
				// columns and 3 apps under A: header at 0, fillers at 1-3, apps at 4-6, filler at
				// 7, B header at 8.
				padRow(letter);
				letter = sortLetter;
				items.add(cell(letter, "Letter"));
				padRow(letter);
			}
			items.add(info);
		}
		// Pads the last group; with no apps the letter is still null and nothing is added.
		padRow(letter);
		title.setText(items.isEmpty() ? "" : items.get(0).getSortLetter());
		// items is the same list the adapter was made with, refilled in place.
		adapter.setItems(items);
		indexBar.invalidate();
	}

	/** Empty cells up to the end of the row, so the next group starts on a new row. */
	private void padRow(String letter) {
		// A null letter means no group has started yet. Example: at size 5, fillers are added
		// until the size is 8.
		while (letter != null && items.size() % COLUMNS != 0)
			items.add(cell(letter, ""));
	}

	private static AppInfo cell(String letter, String label) {
		AppInfo cell = new AppInfo();
		// The title carries the group letter and the label marks the kind of cell: "Letter" for a
		// header, empty for a filler.
		cell.title = letter;
		cell.label = label;
		return cell;
	}

	/** The letters down the side; the ones on screen are drawn highlighted. */
	class IndexBar extends View {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private String first = "";
		private String last = "";

		IndexBar(Context context) {
			super(context);
			paint.setTextAlign(Paint.Align.CENTER);
		}

		void setVisibleRange(String first, String last) {
			this.first = first;
			this.last = last;
			title.setText(first);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float cell = getHeight() / (float) LETTERS.length();
			paint.setTextSize(cell * 0.8f);
			// If first is not in LETTERS, nothing is highlighted; if only last is missing, to is
			// -1 and the range is empty.
			int from = LETTERS.indexOf(first), to = LETTERS.indexOf(last);
			for (int i = 0; i < LETTERS.length(); i++) {
				paint.setColor(from >= 0 && i >= from && i <= to ? Color.YELLOW : Color.WHITE);
				// Each slot is height/28 tall, with text at 80% of that and the baseline 80% down.
				// A height of 560 gives 20px slots, 16px text, and A at y 36.
				canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, cell * (i + 0.8f), paint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// y as a fraction of the height picks a slot: y 100 of 560 gives 5, the letter E.
			int i = (int) (event.getY() / getHeight() * LETTERS.length());
			if (i >= 0 && i < LETTERS.length()) {
				int position = adapter.getPositionForSection(LETTERS.charAt(i));
				// A negative position means the adapter has no such section, so the grid stays
				// where it is.
				if (position >= 0)
					grid.setSelection(position);
			}
			// Consuming every event keeps the rest of the gesture on the bar, so dragging along it
			// keeps jumping.
			return true;
		}
	}
}
