/*
 * Activity that shows the local fonts page. start() opens it from any context, and onCreate sets a
 * fixed title, wires the left title button and installs the page fragment.
 */
package com.ixrinix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.miraria.R;

/**
 * The local fonts screen (the fonts tab's right title button): the local fonts page under a title
 * with a back button.
 */
public class DecorFontLocal extends FragmentActivity {

	public static void start(Context context) {
		Intent intent = new Intent(context, DecorFontLocal.class);
		// A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		if (!(context instanceof android.app.Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fos_decor_local);
		Setting.getActivityManager().addActivity(this);
		((TextView) findViewById(R.id.title)).setText(R.string.decor_local_fonts);
		findViewById(R.id.title_left).setOnClickListener(new DecorFontLocalCloseListener(this));
		// After a restore the fragment manager brings the page back itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.decor_local_container, new DecorFontLocalFragment()).commit();
	}
}
