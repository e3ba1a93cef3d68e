/*
 * Offers static start, show, stop, init and open hooks taking an Activity or Context; every one
 * has an empty body, and getItems returns null. Item is a non-static inner class holding an icon
 * and title, exposed only through getters.
 */
package com.miraria.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;

import java.util.List;

public class ItemLoader {

	public static void start(Activity activity) {

	}

	public static void show(Context context, LinearLayout layout) {

	}

	public static void stop(Activity activity) {

	}

	public static void init(Context context) {

	}

	public static void open(Context context, Item item) {

	}

	public static List<Item> getItems(Context context) {
		return null;
	}

	public class Item {

		private Bitmap icon;
		private String title;

		public Bitmap getIcon() {

			return icon;
		}

		public String getTitle() {

			return title;
		}
	}
}
