/*
 * Subclasses supply pageNames, createPages and a distinct containerId before the view is made.
 * onCreateView renames the layout's container to containerId and builds one equal-width text tab
 * per page. onActivityCreated shows the remembered page, or the first. showPage swaps pages
 * through childFragmentManager and colours the chosen tab yellow.
 */
package com.ixrinix;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miraria.R;

/**
 * A decor tab (themes, wallpapers) made of named pages: a strip of page names over one container
 * that shows the chosen page. The pages go into this tab's child fragment manager; each host gives
 * its container its own id.
 */
abstract class DecorPageHost extends BaseFragment {
	String[] pageNames;
	Fragment[] pages;
	/**
	 * -1 means no page is shown yet; showPage ignores a request for the page already shown.
	 */
	int currentPage = -1;
	LinearLayout tabStrip;
	int containerId;

	DecorPageHost() {
	}

	DecorPageHost(FragmentManager manager) {
		super(manager);
	}

	/** The pages of this tab, in the order of pageNames. */
	abstract Fragment[] createPages();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fos_decor_tab_host, container, false);
		View pageContainer = view.findViewById(R.id.decor_page_container);
		// Each host gets its own container id, so hosts on screen together do not aim their
		// transactions at the same container.
		pageContainer.setId(containerId);
		tabStrip = (LinearLayout) view.findViewById(R.id.decor_page_tabs);
		// Pages are created once per fragment instance and reused whenever the view is rebuilt.
		if (pages == null)
			pages = createPages();
		for (int i = 0; i < pages.length; i++) {
			TextView tab = new TextView(context);
			tab.setText(pageNames[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(Color.WHITE);
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPage(index);
				}
			});
			// Width 0 with weight 1 splits the strip evenly; for example, three tabs take a third
			// each.
			tabStrip.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		return view;
	}

	@Override
	public void onActivityCreated(android.os.Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		int page = currentPage < 0 ? 0 : currentPage;
		// Reset so that showPage does not skip the remembered page after the view has been
		// rebuilt.
		currentPage = -1;
		showPage(page);
	}

	void showPage(int index) {
		// Without a childFragmentManager nothing changes, not even currentPage.
		if (index == currentPage || childFragmentManager == null)
			return;
		currentPage = index;
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			((TextView) tabStrip.getChildAt(i)).setTextColor(i == index ? Color.YELLOW : Color.WHITE);
		}
		// commitAllowingStateLoss lets a tap after state was saved still switch pages, at the cost
		// of that switch being lost on restore.
		childFragmentManager.beginTransaction().replace(containerId, pages[index]).commitAllowingStateLoss();
	}
}
