package com.miraria.control;

import android.support.v4.app.FragmentActivity;

/**
 * The search and recommend hub. So far only its list entry is written (ServerHelper parses the
 * server's category lists into it); the screen itself comes with the recommendation pages.
 */
public class RecommendCenter extends FragmentActivity {

	/** One recommended app or category entry of the server's lists. */
	public static class RecommendItem {
		public String id, title, category, detailUrl, sortName, packageName, className, source;
	}
}
