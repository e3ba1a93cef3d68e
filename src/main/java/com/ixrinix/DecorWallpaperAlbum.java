/*
 * Shows one wallpaper list in a DecorWallpaperItemFragment under a title. start packs the four
 * extras, and onCreate fills the fragment's fields from them and places the fragment in
 * decor_album_container.
 */
package com.ixrinix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.miraria.R;

/**
 * The wallpapers of one type (extra "type") or of one subject (extras "parent" = its parent folder,
 * "subject" = its folder), under the title "name".
 */
public class DecorWallpaperAlbum extends FragmentActivity {

	public static void start(Context context, String type, String name, String parent, String subjectId) {
		Intent intent = new Intent(context, DecorWallpaperAlbum.class);
		intent.putExtra("type", type);
		intent.putExtra("name", name);
		intent.putExtra("parent", parent);
		intent.putExtra("subject", subjectId);
		// The framework requires this flag when the context is not an Activity.
		if (!(context instanceof android.app.Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fos_decor_album);
		Setting.getActivityManager().addActivity(this);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("name"));
		findViewById(R.id.title_left).setOnClickListener(new CloseClickListener(this));
		DecorWallpaperItemFragment page = new DecorWallpaperItemFragment();
		String subject = intent.getStringExtra("subject");
		// A subject takes priority over a type: with subject set, parent becomes categoryId,
		// subject becomes categoryName, and type is ignored.
		if (subject != null) {
			page.categoryId = intent.getStringExtra("parent");
			page.categoryName = subject;
		} else {
			page.wallpaperType = intent.getStringExtra("type");
		}
		// commitAllowingStateLoss does not throw if the state was already saved, but the
		// transaction can then be lost on restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.decor_album_container, page).commitAllowingStateLoss();
	}
}
