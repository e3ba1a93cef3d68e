/*
 * Grid of local wallpapers with three fixed cells in front. refresh rebuilds wallpaperList from
 * scratch: two null placeholders, then a FontInfo whose filePath is "mrbz" for the default
 * background, then one entry per existing file listed by
 * com.tornetor.util.DecorWallpaperLocalFragment.loadlist. It also records the current wallpaper
 * path so that cell can be highlighted. The click and long-click listeners act on these positions.
 * New pictures arrive from the gallery, handled by the activity, or from the camera, handled here
 * in onActivityResult, and both paths end in a refresh.
 */
package com.ixrinix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.miraria.R;
import com.miraria.pulltorefresh.library.PullToRefreshBase;
import com.miraria.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.util.ArrayList;

/**
 * The local wallpapers: cell 0 picks a picture from the gallery, cell 1 takes a photo, cell 2 is
 * the default background ("mrbz"), then the pictures of Setting.decorWallpaperPath (listed by
 * com.tornetor.util.DecorWallpaperLocalFragment). A picture opens in the wallpaper detail; a long
 * press offers to delete it (not the one in use).
 */
public class DecorWallpaperLocalFragment extends BaseFragment {
	/**
	 * Request code for the camera; the gallery uses CHOOSE_WALLPAPER and is answered by the
	 * activity instead.
	 */
	static final int REQUEST_CAMERA = 2;

	/** Cells: null (gallery), null (camera), the default, the pictures; filePath = file path. */
	ArrayList<DecorCenter.FontInfo> wallpaperList = new ArrayList<DecorCenter.FontInfo>();
	/**
	 * Path of the wallpaper in use; the cell whose filePath equals it gets the green background.
	 */
	String currentWallpaper = "";
	PullToRefreshGridView refreshView;
	WallpaperAdapter adapter;
	/**
	 * The camera's target file, kept until its result arrives; null when no photo is pending.
	 */
	File photoFile;

	/** Asks the gallery for a picture; the activity gets it as CHOOSE_WALLPAPER. */
	static void selectLocalImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// Started on the activity, not the fragment, so the result reaches
		// DecorWallpaperLocal.onActivityResult.
		activity.startActivityForResult(intent, com.tornetor.util.DecorWallpaperLocalFragment.CHOOSE_WALLPAPER);
	}

	/** Takes a deleted picture off the list; if it was the current wallpaper, the default is current. */
	static void removeWallpaper(Context context, ArrayList<DecorCenter.FontInfo> list, DecorCenter.FontInfo info) {
		// Removes the entry by equals on the FontInfo; the file on disk is not touched here.
		list.remove(info);
		// info.filePath must not be null, so the gallery and camera cells must never reach this
		// method. For example, deleting the file that is the current wallpaper stores "mrbz",
		// making the default current.
		if (info.filePath.equals(Setting.getString(context, "DecorCurrentWallpaper", "")))
			Setting.putString(context, "DecorCurrentWallpaper", "mrbz");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fos_decor_grid_page, container, false);
		refreshView = (PullToRefreshGridView) view.findViewById(R.id.decor_grid);
		// Pull-down only: the folder is listed whole, so there is never a next page.
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		GridView grid = refreshView.getRefreshableView();
		grid.setNumColumns(computeColumns(wallpaperWidth));
		adapter = new WallpaperAdapter();
		refreshView.setAdapter(adapter);
		refreshView.setOnRefreshListener(new LocalRefreshListener(this));
		grid.setOnItemClickListener(new LocalItemClickListener(this));
		grid.setOnItemLongClickListener(new LocalItemLongClickListener(this));
		// Deferred to the next turn of the main loop, after this view has been returned.
		refresh(true);
		return view;
	}

	/** Lists the pictures again; with later the listing waits for the next turn of the main loop. */
	void refresh(boolean later) {
		if (later) {
			// The posted call runs with later set to false, so it lists once and does not post
			// again.
			refreshView.post(new Runnable() {
				@Override
				public void run() {
					refresh(false);
				}
			});
			return;
		}
		currentWallpaper = com.tornetor.util.DecorWallpaperLocalFragment.getCurrentWallpaperPath(context);
		ArrayList<com.tornetor.util.DecorWallpaperLocalFragment.DecorWallpaperInfo> files =
				new ArrayList<com.tornetor.util.DecorWallpaperLocalFragment.DecorWallpaperInfo>();
		com.tornetor.util.DecorWallpaperLocalFragment.loadlist(context, files);
		wallpaperList.clear();
		// Positions 0 and 1 are null, so any code reading an entry must check the position before
		// touching its fields.
		wallpaperList.add(null);
		wallpaperList.add(null);
		DecorCenter.FontInfo defaultWallpaper = new DecorCenter.FontInfo();
		defaultWallpaper.filePath = "mrbz";
		wallpaperList.add(defaultWallpaper);
		for (com.tornetor.util.DecorWallpaperLocalFragment.DecorWallpaperInfo file : files) {
			// Entries whose path is not an existing regular file, such as a deleted file or a
			// folder, are skipped.
			if (!new File(file.dirName).isFile())
				continue;
			DecorCenter.FontInfo info = new DecorCenter.FontInfo();
			info.filePath = file.dirName;
			info.fileName = new File(file.dirName).getName();
			wallpaperList.add(info);
		}
		adapter.notifyDataSetChanged();
		// Ends the pull animation for both pulled and programmatic refreshes.
		refreshView.onRefreshComplete();
	}

	/** Takes a photo into the wallpaper folder. */
	void takePhoto() {
		File dir = new File(Setting.decorWallpaperPath);
		dir.mkdirs();
		// Time-stamped name, like the gallery copies, so each photo gets its own file.
		photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes straight to this file; on return, only its length shows whether a
		// photo was saved.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null photoFile means no photo was requested from here, so a stray camera result is
		// ignored.
		if (requestCode == REQUEST_CAMERA && photoFile != null) {
			// A cancelled shot is removed, and so is an empty file even with RESULT_OK, so neither
			// shows as a broken cell.
			if (resultCode != Activity.RESULT_OK || photoFile.length() == 0)
				photoFile.delete();
			photoFile = null;
			// Relists at once in either case.
			refresh(false);
		}
	}

	/** The gallery and camera cells, the default, then the pictures; the one in use is marked. */
	class WallpaperAdapter extends BaseAdapter {
		/**
		 * One AQuery serves the whole adapter and is bound to each row through recycle.
		 */
		final AQuery query = new AQuery(context);

		@Override
		public int getCount() {
			return wallpaperList.size();
		}

		@Override
		public Object getItem(int position) {
			return wallpaperList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView
					: LayoutInflater.from(context).inflate(R.layout.fos_decor_local_item, parent, false);
			TextView name = (TextView) view.findViewById(R.id.local_name);
			ImageView image = (ImageView) view.findViewById(R.id.local_image);
			// Set on every bind, since a recycled view keeps whatever height it had.
			image.getLayoutParams().height = wallpaperHeight;
			DecorCenter.FontInfo info = wallpaperList.get(position);
			// Positions are checked before info is read, because cells 0 and 1 hold null.
			if (position == 0) {
				name.setText(R.string.decor_local_pick);
				image.setImageResource(R.drawable.fos_dc_none);
			} else if (position == 1) {
				name.setText(R.string.decor_local_camera);
				image.setImageResource(R.drawable.fos_dc_none);
			} else if (info.filePath.equals("mrbz")) {
				name.setText(R.string.decor_local_default);
				image.setImageResource(R.drawable.fos_dc_none);
			} else {
				name.setText(info.fileName);
				// recycle ties the async load to this row, so a reused view shows its new picture;
				// the image is loaded at wallpaperWidth.
				query.recycle(view).id(image).image(new File(info.filePath), true, wallpaperWidth, new LocalImageCallback(this));
			}
			// 0xFF2E7D32 is opaque green for the wallpaper in use, and 0 clears the color on
			// recycled views; the null check covers cells 0 and 1.
			view.setBackgroundColor(info != null && info.filePath.equals(currentWallpaper) ? 0xFF2E7D32 : 0);
			return view;
		}
	}
}
