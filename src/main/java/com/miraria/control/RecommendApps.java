/*
 * Shows one category's apps by hosting a RecommendListAppFragment built from the ActivityData
 * passed in the intent. The activity itself only sets the title, the close button and the message
 * view, and it listens for changes in the list's count.
 */
package com.miraria.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.miraria.R;
import com.miraria.data.ActivityData;

/**
 * One category's apps (the recommend grid's category cells open it): a pulled, paged list, a
 * "nothing here" message when the category has no apps, and a close button.
 */
public class RecommendApps extends FragmentActivity {

	static final String EXTRA_DATA = "data";
	static final String LIST_TAG = "list";

	AQuery aq;
	ActivityData data;
	RecommendListAppFragment listFragment;

	/** Shows the apps of data.category; data.id names a sub-category when it differs from it. */
	public static void start(Context context, ActivityData data) {
		Intent intent = new Intent(context, RecommendApps.class);
		intent.putExtra(EXTRA_DATA, data);
		if (!(context instanceof Activity)) {
			// Starting an activity from a context that is not an activity requires
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fos_recom_apps);
		aq = new AQuery(this);

		data = getIntent().getParcelableExtra(EXTRA_DATA);
		if (data == null) {
			// A missing extra gives an empty ActivityData, so the field reads below never meet a
			// null object.
			data = new ActivityData();
		}
		// Falls back to the category when there is no title.
		aq.id(R.id.recom_apps_title).text(TextUtils.isEmpty(data.title) ? data.category : data.title);
		aq.id(R.id.recom_apps_close).clicked(new RecommendAppsCloseClickListener(this));
		aq.id(R.id.message).gone();

		// After a configuration change the fragment manager has already restored the list under
		// LIST_TAG, so a second one is not added.
		listFragment = (RecommendListAppFragment) getSupportFragmentManager().findFragmentByTag(LIST_TAG);
		if (listFragment == null) {
			// An id equal to the category means no sub-category, so category "games" with id
			// "games" lists the whole category.
			String sub = data.id == null || data.id.equals(data.category) ? null : data.id;
			listFragment = RecommendListAppFragment.newInstance(data.category, sub, null);
			getSupportFragmentManager().beginTransaction().add(R.id.recom_apps_content, listFragment, LIST_TAG).commit();
		}
		// Set on every create, so a restored fragment also reports to this activity instance.
		listFragment.setOnCountChangedListener(new RecommendAppCountListener(this));
	}
}
