/*
 * Base for the hub's tab fragments. onAttach caches the host, which must be a RecommendCenter,
 * along with its resources and an inflater. Subclasses call bindRoot with their root view to get
 * aq, and override search, consumesBack and interceptSwitch as needed.
 */
package com.miraria.control;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.androidquery.AQuery;

/**
 * One tab of the recommend center: knows its hub and runs the hub's searches.
 */
public class RecommendBaseFragment extends Fragment {

	Context context;
	RecommendCenter activity;
	Resources resources;
	AQuery aq;
	LayoutInflater layoutInflater;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any other host activity fails this cast.
		this.activity = (RecommendCenter) activity;
		this.context = activity;
		this.resources = activity.getResources();
		this.layoutInflater = LayoutInflater.from(activity);
	}

	void bindRoot(View root) {
		aq = new AQuery(root);
	}

	/** Runs a search in this tab; the text goes into the hub's search box too. */
	public void search(String text) {
		if (activity != null && activity.searchEdit != null
				&& !text.equals(activity.searchEdit.getText().toString())) {
			activity.searchEdit.setText(text);
		}
	}

	/** True when this tab handles the back key itself. */
	public boolean consumesBack() {
		return false;
	}

	/** True keeps the current tab when the user taps tab i. */
	public boolean interceptSwitch(int i) {
		return false;
	}
}
