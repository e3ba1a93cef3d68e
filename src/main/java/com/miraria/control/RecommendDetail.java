/*
 * Shows one recommended app in a screen whose body is a RecommendDetailFragment, while this
 * activity owns the title bar and the install/open, share and QR-code buttons. onCreate builds a
 * RecommendItem from the ActivityData extra and hands it to the fragment, which fills in package,
 * class and source when the detail arrives and then calls updateInstallButton. A receiver for
 * package-added broadcasts is registered in onCreate and unregistered in onDestroy, so the two
 * must stay paired. onAppInstalled sends the install task to the server and keeps the task's
 * fingerprint in fingerPrint for the reply.
 */
package com.miraria.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.androidquery.util.XmlDom;
import com.ixrinix.ApiEndpoints;
import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.data.ActivityData;
import com.miraria.mobiletool.AppListManager;
import com.miraria.mobiletool.NetworkUtils;

import java.util.Map;

/**
 * One recommended app: its detail, an install button (download then install; open once
 * installed), share, and its QR code. An app found through search that gets installed while
 * this screen is open earns the user the "install" task's modou.
 */
public class RecommendDetail extends FragmentActivity {

	/**
	 * Extra key under which start() passes the ActivityData; onCreate reads it back under the same
	 * key.
	 */
	static final String EXTRA_DATA = "data";
	/**
	 * Tag the detail fragment is added under, so that after a recreate onCreate finds the restored
	 * fragment instead of adding a second one.
	 */
	static final String DETAIL_TAG = "detail";
	static final String TASK_NAME = "install";

	Context context;
	RecommendDetailFragment detailFragment;
	/** The app shown; the detail completes its package, class and source. */
	RecommendCenter.RecommendItem recommendItem;
	/** 0 nothing, 1 an install of a searched app was started, 2 it was installed. */
	int installState;
	View codeButton;
	TextView installButton;
	/** Fingerprint of the last install task sent; the reply must echo it. */
	String fingerPrint;
	BroadcastReceiver packageReceiver;

	/** Shows the app data.id of the list data.category. */
	public static void start(Context context, ActivityData data) {
		Intent intent = new Intent(context, RecommendDetail.class);
		intent.putExtra(EXTRA_DATA, data);
		// A non-activity context has no task for the new activity to join, so Android requires
		// FLAG_ACTIVITY_NEW_TASK; started from an activity, it joins the caller's task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.fos_recom_detail);

		ActivityData data = getIntent().getParcelableExtra(EXTRA_DATA);
		// A missing extra falls back to an empty ActivityData, so the screen still opens, with
		// null id, title and category, and the detail request carries those nulls.
		if (data == null) {
			data = new ActivityData();
		}
		// The same object is given to the fragment below, which completes it; here it starts with
		// only id, title and category.
		recommendItem = new RecommendCenter.RecommendItem();
		recommendItem.id = data.id;
		recommendItem.title = data.title;
		recommendItem.category = data.category;

		((TextView) findViewById(R.id.detail_title)).setText(data.title);
		findViewById(R.id.detail_close).setOnClickListener(new RecommendDetailCloseClickListener(this));
		findViewById(R.id.detail_share).setOnClickListener(new RecommendDetailShareClickListener(this));
		codeButton = findViewById(R.id.detail_code);
		codeButton.setOnClickListener(new RecommendDetailCodeClickListener(this));
		codeButton.setVisibility(View.INVISIBLE);
		installButton = (TextView) findViewById(R.id.detail_install);
		installButton.setOnClickListener(new RecommendDetailInstallClickListener(this));
		// Disabled until the detail is in; updateInstallButton enables it once the fragment's
		// appInfo is set.
		installButton.setEnabled(false);

		// After a configuration change the fragment manager recreates the fragment from its
		// arguments, so it is looked up by tag first and a new one is created and added only when
		// none exists.
		detailFragment = (RecommendDetailFragment) getSupportFragmentManager().findFragmentByTag(DETAIL_TAG);
		if (detailFragment == null) {
			detailFragment = RecommendDetailFragment.newInstance(data.category, data.id);
			getSupportFragmentManager().beginTransaction().add(R.id.detail_content, detailFragment, DETAIL_TAG).commit();
		}
		// Set on every onCreate, including for a restored fragment, because item and the listener
		// are plain fields that the fragment's arguments do not carry.
		detailFragment.item = recommendItem;
		detailFragment.setOnContentChangedListener(new RecommendDetailVisibilityListener(this));

		packageReceiver = new RecommendDetailPackageReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// PACKAGE_ADDED broadcasts carry a package: URI, so without this data scheme the filter
		// would match none of them.
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on every resume because the app may have been installed or removed while this
		// screen was in the background.
		updateInstallButton();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

	/** "Install" until the app is on the device, then "Open"; unusable until the detail is in. */
	void updateInstallButton() {
		boolean known = detailFragment != null && detailFragment.appInfo != null;
		installButton.setEnabled(known);
		// An empty package name, from a detail without <package>, counts as not installed, so the
		// button reads Install.
		boolean installed = known && !TextUtils.isEmpty(recommendItem.packageName)
				&& AppListManager.isPackageInstalled(this, recommendItem.packageName);
		installButton.setText(installed ? R.string.recom_detail_launch : R.string.recom_detail_install);
	}

	/** Downloads the app's package with a progress dialog; the finished file is installed. */
	void downloadApp(Context context, String name, String url) {
		FileDownloader downloader = new FileDownloader(context, url, name);
		// Each call builds a new downloader with its own EventPool; this activity keeps no
		// reference to the downloader.
		downloader.setEventListener(new RecommendDetailEventHandler(this, new EventPool(), context));
	}

	/**
	 * The searched app was installed: the logged-in user is credited the "install" task, once
	 * per app (the package is the task's Guid).
	 */
	void onAppInstalled() {
		// The button is refreshed first so it reads Open even when no user is logged in and
		// nothing is sent.
		updateInstallButton();
		if (!LoginActivity.isLoggedIn(context)) {
			return;
		}
		// Parameters are the user name, the task name, an empty field, the app's name and its
		// package; detailFragment.appInfo must already be set, which holds once the detail has
		// loaded.
		Map<String, Object> params = ApiEndpoints.taskParams(LoginActivity.getUserInfo(context).userName,
				TASK_NAME, "", detailFragment.appInfo.name, detailFragment.appInfo.packageName);
		// Read back out of the built parameters so the value sent is the one the reply is matched
		// against.
		fingerPrint = (String) params.get("FingerPrint");
		NetworkUtils.request(context, ApiEndpoints.addTaskUrl2, params, XmlDom.class, false,
				new RecommendDetailNetworkCallback(this));
	}
}
