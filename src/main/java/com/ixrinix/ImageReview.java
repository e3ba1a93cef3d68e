/*
 * Pages through the image URLs passed in the "urls" extra, one full-screen ImageView per page
 * loaded with AQuery; tapping a page closes the activity. The adapter creates each view in
 * instantiateItem and removes it in destroyItem, so only the pages the ViewPager keeps around
 * exist at any time.
 */
package com.ixrinix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;

import java.util.ArrayList;

/**
 * Full-screen preview of a list of image URLs, one a page (a tap closes it).
 */
public class ImageReview extends Activity {

	public static void open(Context context, ArrayList<String> urls) {
		Intent intent = new Intent(context, ImageReview.class);
		intent.putStringArrayListExtra("urls", urls);
		// A context that is not an activity needs a new task.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = new ViewPager(this);
		setContentView(pager);
		ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
		// A missing extra becomes an empty list, so the adapter never sees null and simply shows
		// no pages.
		pager.setAdapter(new ImagePagerAdapter(urls == null ? new ArrayList<String>() : urls));
	}

	class ImagePagerAdapter extends PagerAdapter {
		final ArrayList<String> urls;
		final AQuery query = new AQuery(ImageReview.this);

		ImagePagerAdapter(ArrayList<String> urls) {
			this.urls = urls;
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key is the ImageView itself, since instantiateItem returns it.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(ImageReview.this);
			// FIT_CENTER shows the whole picture and keeps its aspect ratio.
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Cached on disk but not in memory, with no target width and no fallback image.
			query.id(image).image(urls.get(position), false, true, 0, 0, new ReviewImageCallback(this));
			// The view must be added to the container before it is returned, or the pager shows an
			// empty page.
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes exactly the view that instantiateItem created for this position.
			container.removeView((View) object);
		}
	}
}
