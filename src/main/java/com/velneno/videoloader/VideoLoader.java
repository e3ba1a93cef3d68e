/*
 * Queries the media store once per loadVideos call and builds a fresh list each time, so the
 * result is a snapshot.
 */
package com.velneno.videoloader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** Lists the videos of the external media store, newest first. */
public class VideoLoader {

	private final Context context;

	public VideoLoader(Context context) {
		this.context = context;
	}

	public List<Video> loadVideos() {
		List<Video> videos = new ArrayList<Video>();
		// Column 0 is the display name and column 1 the path, by the order of this projection; the
		// reads below depend on it.
		Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA},
				null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
		// A null cursor gives an empty list instead of failing.
		if (cursor == null) {
			return videos;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(1);
				// Rows without a path are skipped.
				if (path != null) {
					videos.add(new Video(cursor.getString(0), path));
				}
			}
		} finally {
			cursor.close();
		}
		return videos;
	}
}
