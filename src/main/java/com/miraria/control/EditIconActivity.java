/*
 * Keeps the state of a screen that edits one icon: the source string from the intent, the icon
 * shown in the preview, and whether the user changed it. loadIcon turns an image file path or a
 * "package:class" string into a drawable. applyIcon shows a drawable in the preview and can mark
 * it as a user choice. onClick then writes the chosen icon to a Setting path derived from the
 * source and finishes with RESULT_OK, or finishes with RESULT_CANCELED on close. The rest of the
 * view setup is posted to run after onCreate.
 */
package com.miraria.control;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.miraria.R;
import com.miraria.mobiletool.Setting;

import java.io.File;

/**
 * Edits one launcher icon: pick a drawable of an installed app or download one, preview it over
 * the wallpaper, apply (the icon is stored under the app's name, result OK to the launcher) or
 * close.
 */
public class EditIconActivity extends FragmentActivity implements View.OnClickListener {

	/** "package:class", or "package:" for a whole package. */
	public static final String EXTRA_NAME = "editiconactivity_name";

	RuleViewPager viewPager;
	RadioGroup tabGroup;
	View firstTab, secondTab;
	View applyButton, closeButton;
	String iconSource;

	ImageView previewImage;
	Drawable chosenIcon;
	/**
	 * Only applyIcon with changed true sets this, and nothing shown resets it; it gates both the
	 * apply button and the save in onClick, so the original icon shown at start is never written
	 * back.
	 */
	boolean iconChanged = false;

	/** The two tabs: icons of installed apps, and icons from the web. */
	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		final EditIconActivity activity;
		/**
		 * Both pages are created once in the constructor, so getItem always returns the same two
		 * instances and getCount is 2.
		 */
		final Fragment[] pages;

		public TabFragmentPagerAdapter(FragmentManager fm, EditIconActivity activity) {
			super(fm);
			this.activity = activity;
			pages = new Fragment[] { new AppsIconFragment(), new OnlineIconFragment() };
		}

		@Override
		public Fragment getItem(int position) {
			return pages[position];
		}

		@Override
		public int getCount() {
			return pages.length;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fos_edit_icon);
		iconSource = getIntent().getStringExtra(EXTRA_NAME);
		viewPager = (RuleViewPager) findViewById(R.id.edit_icon_pager);
		tabGroup = (RadioGroup) findViewById(R.id.edit_icon_tabs);
		firstTab = findViewById(R.id.edit_icon_tab_apps);
		secondTab = findViewById(R.id.edit_icon_tab_online);
		applyButton = findViewById(R.id.edit_icon_apply);
		closeButton = findViewById(R.id.edit_icon_close);
		previewImage = (ImageView) findViewById(R.id.edit_icon_preview);
		// Posting defers EditIconSetup until onCreate has returned, when every view field above is
		// already assigned.
		new Handler().post(new EditIconSetup(this));
	}

	void initViews() {
		// With the initial false the apply button starts disabled and stays so until applyIcon
		// records a user choice.
		applyButton.setEnabled(iconChanged);
	}

	private String packageName() {
		int i = iconSource == null ? -1 : iconSource.indexOf(':');
		// "com.a:com.a.Main" gives "com.a"; a string with no colon is returned whole, and a null
		// source gives null.
		return i < 0 ? iconSource : iconSource.substring(0, i);
	}

	private String className() {
		int i = iconSource == null ? -1 : iconSource.indexOf(':');
		// "com.a:com.a.Main" gives "com.a.Main"; "com.a:" or a string with no colon gives "",
		// which onClick treats as the whole-package case.
		return i < 0 ? "" : iconSource.substring(i + 1);
	}

	/** An icon from an image file, or the current icon of "package:class". */
	Drawable loadIcon(String source) {
		if (source == null) {
			return null;
		}
		// A string naming an existing file is read as an image before any "package:class" reading;
		// a file that cannot be decoded gives null.
		if (new File(source).isFile()) {
			Bitmap bitmap = BitmapFactory.decodeFile(source);
			return bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
		}
		int i = source.indexOf(':');
		// Neither a file nor a name with a colon, so there is nothing to load.
		if (i < 0) {
			return null;
		}
		String pkg = source.substring(0, i), cls = source.substring(i + 1);
		// A class icon is requested at the launcher icon size in pixels; "pkg:" with an empty
		// class falls through to the package manager, which gives null for a package that is not
		// installed.
		int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
		if (cls.length() > 0) {
			Bitmap bitmap = Setting.getAppIcon(pkg, cls, size);
			return bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
		}
		try {
			return getPackageManager().getApplicationIcon(pkg);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Shows icon in the preview; changed = the user picked it, so it can be applied. */
	void applyIcon(Drawable icon, boolean changed) {
		// A null icon, such as a failed load, leaves the preview, chosenIcon and the changed flag
		// as they were.
		if (icon == null) {
			return;
		}
		chosenIcon = icon;
		previewImage.setImageDrawable(icon);
		// changed false only shows an icon, such as the current one; it never clears a choice made
		// earlier.
		if (changed) {
			iconChanged = true;
			applyButton.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		// A tap on apply with no user choice matches neither branch and does nothing; it does not
		// close the screen.
		if (v == applyButton && iconChanged && chosenIcon != null) {
			String cls = className();
			// Class-level sources are saved to a per-class path, and package-only sources ("pkg:"
			// or no colon) to a per-package path.
			String path = cls.length() > 0 ? Setting.getCustomIconPath(packageName(), cls)
					: Setting.getPackageIconPath(packageName());
			// The bitmap is written before setResult and finish, so the file write comes before
			// the caller receives RESULT_OK.
			Setting.saveBitmap(Setting.drawableToBitmap(chosenIcon), path);
			setResult(RESULT_OK);
			finish();
		} else if (v == closeButton) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
