/*
 * Activity around DecorWallpaperLocalFragment that also receives gallery picks. The fragment's
 * static selectLocalImage starts the picker on this activity, so onActivityResult here copies the
 * returned picture into Setting.decorWallpaperPath and relists the page at once. onCreate
 * registers the activity with Setting's activity manager and places the page. While
 * Setting.IsUseCustomBack is false, it also shows a dialog whose answers go to
 * LocalConfirmListener and LocalCancelListener.
 */
package com.ixrinix;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.miraria.R;
import com.miraria.control.MessageDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The local wallpapers screen (the wallpapers tab's right title button). While the home screen
 * uses the default background it first asks whether to use one's own wallpapers. A picture chosen
 * in the gallery is copied into the wallpaper folder.
 */
public class DecorWallpaperLocal extends FragmentActivity {
	Context context;
	DecorWallpaperLocalFragment page;

	public static void start(Context context) {
		Intent intent = new Intent(context, DecorWallpaperLocal.class);
		// A context that is not an activity needs a new task to start an activity.
		if (!(context instanceof android.app.Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.fos_decor_local);
		Setting.getActivityManager().addActivity(this);
		((TextView) findViewById(R.id.title)).setText(R.string.decor_local_wallpapers);
		findViewById(R.id.title_left).setOnClickListener(new LocalFinishClickListener(this));
		page = new DecorWallpaperLocalFragment();
		// Uses replace, so whatever already sits in the container is swapped out rather than
		// stacked under the new page.
		getSupportFragmentManager().beginTransaction().replace(R.id.decor_local_container, page).commit();
		if (!Setting.IsUseCustomBack) {
			new MessageDialog(this).setTitleText(getString(R.string.Tips))
					.setMessageText(getString(R.string.decor_local_wallpaper_use))
					.setIconId(R.drawable.icon_question)
					.setConfirmButton(getString(R.string.Confirm), new LocalConfirmListener(this))
					.setCancelButton(getString(R.string.Cancel), new LocalCancelListener(this)).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick that carries a content URI is copied; a cancelled picker brings
		// nothing.
		if (requestCode == com.tornetor.util.DecorWallpaperLocalFragment.CHOOSE_WALLPAPER && resultCode == RESULT_OK
				&& data != null && data.getData() != null) {
			copyPicture(data.getData());
			// Passing false lists the folder right away, since the page's view already exists.
			page.refresh(false);
		}
	}

	/** Copies the chosen picture into the wallpaper folder. */
	void copyPicture(Uri uri) {
		File dir = new File(Setting.decorWallpaperPath);
		dir.mkdirs();
		// The file is named by the current time in milliseconds, so each copy gets a new file, and
		// it ends in .jpg whatever the source format.
		File target = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
			} finally {
				// Both streams are closed even when a write fails.
				out.close();
				in.close();
			}
		} catch (Exception e) {
			// Any failure, including failing to open the source, removes the partial file and
			// shows a toast.
			target.delete();
			Setting.showToast(this, R.string.decor_local_copy_fail);
		}
	}
}
