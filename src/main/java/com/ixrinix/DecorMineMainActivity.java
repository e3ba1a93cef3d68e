/*
 * Builds its layout in code as a single FrameLayout with a fixed id. The page fragment is created
 * by reflection from the "fragment" extra and added with the intent extras as its arguments.
 */
package com.ixrinix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.miraria.R;

/**
 * Shows one page of the "me" area on its own screen. Extras: "fragment" = the simple class name of
 * the page in this package (e.g. "DecorTaskMessageFrament"), "isSelf", "username"; the page gets
 * the extras as its arguments.
 */
public class DecorMineMainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout content = new FrameLayout(this);
		content.setId(R.id.decor_mine_container);
		setContentView(content);
		Setting.getActivityManager().addActivity(this);
		// A restored activity gets its fragment back from the fragment manager.
		if (savedInstanceState != null)
			return;
		String name = getIntent().getStringExtra("fragment");
		Fragment fragment;
		try {
			// The class must be in this package and have a public no-argument constructor. A
			// missing name, or a class that is not a Fragment, ends in finish().
			fragment = (Fragment) Class.forName(DecorMineMainActivity.class.getPackage().getName() + "." + name).newInstance();
		} catch (Exception e) {
			finish();
			return;
		}
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
	}
}
