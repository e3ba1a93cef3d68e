/*
 * Activity hosting the local themes page. start() opens it from any context, and onCreate sets the
 * title, hands the left title button to its listener and places the page fragment in the
 * container.
 */
package com.ixrinix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.miraria.R;

/**
 * The local themes screen (the themes tab's right title button): the local themes page under a
 * title with a back button.
 */
public class DecorLocal extends FragmentActivity {

	public static void start(Context context) {
		Intent intent = new Intent(context, DecorLocal.class);
		// Starting an activity from a context that is not an activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof android.app.Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fos_decor_local);
		Setting.getActivityManager().addActivity(this);
		((TextView) findViewById(R.id.title)).setText(R.string.decor_local_themes);
		findViewById(R.id.title_left).setOnClickListener(new DecorLocalCloseListener(this));
		// Only on first creation, since after a restore the fragment manager already holds the
		// page.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.decor_local_container, new DecorThemeLocalFragment()).commit();
	}
}
