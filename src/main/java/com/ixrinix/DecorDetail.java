/*
 * Screen for one decor theme. onCreate reads the theme id and package name from the intent and
 * finishes if either is missing. It then sizes the two preview images, wires the buttons to
 * listener objects and starts the detail and first comment-page requests. The theme data lives in
 * the static themeInfo, which loadPreviews, shareTheme, requestDing, requestFavor and onRestart
 * read, so it must be filled before they run. Network replies are handled by callback objects
 * built with this activity. A comment returned under request code 200 is submitted, and finish can
 * reopen DecorCenter.
 */
package com.ixrinix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.androidquery.AQuery;
import com.androidquery.util.XmlDom;
import com.ixrinix.app.component.LoginActivity;
import com.ixrinix.onekeyshare.OnekeyShare;
import com.miraria.R;
import com.miraria.control.ItemLoader;
import com.miraria.control.MessageDialog;
import com.miraria.control.MyImageView;
import com.miraria.data.UserInfo;
import com.miraria.mobiletool.AppListManager;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.pulltorefresh.library.PullToRefreshBase;
import com.miraria.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DecorDetail extends FragmentActivity {
	/**
	 * Static, so every instance shares it and it outlives each one; nothing in this class assigns
	 * it.
	 */
	public static DecorCenter.ThemeDetail themeInfo;

	ListView listView;
	int pageNo = 2;
	AQuery aq;
	MyImageView noneView;
	View progressView, contentView, dingView;
	PullToRefreshScrollView scrollView;
	SignInMessageAdapter adapter;
	Resources resources;
	Context context;
	boolean backToCenter;
	String decorId, packageName;
	TextView titleView, downloadButton;
	MyImageView backButton, rightButton;
	Bitmap defaultBitmap;
	/**
	 * Start index for the next comment page request; loadComments and submitComment reset it to 0.
	 */
	int commentOffset = 0;
	int maxCommentCount = 10;
	boolean loaded = false;
	boolean hasMore = false;
	boolean loading = false;
	String lastComment = "";
	boolean canDing = true;
	boolean submitting;
	boolean reviewCountShown;
	boolean detailLoaded;
	boolean commentsLoaded;

	/**
	 * Formats sizes in megabytes with two decimals; onCreate sets HALF_UP rounding on SDK 9 and
	 * above.
	 */
	DecimalFormat sizeFormat = new DecimalFormat("0.00");

	boolean firstLoad = true;
	boolean needRefresh = false;
	boolean pending = false;

	public Handler handler = new DecorDetailHandler(this);

	ArrayList<SignInMessage> commentList = new ArrayList<SignInMessage>();
	ArrayList<SignInMessage> comments = new ArrayList<SignInMessage>();
	/**
	 * Number of comments requested per page.
	 */
	int commentPageSize = 9;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 200 with returned data carries a comment; a return with null data is
		// ignored.
		if (requestCode == 200 && data != null) {
			this.submitComment(data.getStringExtra("comment"));
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Switches the button to the apply label when the package is installed or its archive sits
		// at storagePath/theme_res/rarfile/<package>.zip. The install check uses the intent's
		// package name, while the path uses themeInfo's.
		if (themeInfo != null) {
			// update the download button text
			File tempFile = new File(Setting.storagePath
					+ "/theme_res/rarfile/"
					+ DecorDetail.themeInfo.packageName + ".zip");

			if (AppListManager.isPackageInstalled(context, packageName)
					|| tempFile.exists()) {
				((AQuery) aq.id(R.id.detail_download)).text(R.string.decor_detail_apply_title);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();
		if (intent == null) {
			this.finish();
			return;
		}

		// A failure reading extras leaves the fields null, which the check below turns into
		// finish.
		try {
			decorId = intent.getStringExtra("DECORDETAIL_ID");
			packageName = intent.getStringExtra("DECORDETAIL_PNAME");
			backToCenter = intent.getBooleanExtra("DECORDETAIL_BACKCENTER",
					false);
		} catch (Exception e) {
		}
		if (decorId == null || packageName == null) {
			finish();
			return;
		}

		// Both Error and Exception from inflation are caught and end the activity.
		try {
			setContentView(R.layout.fos_decor_main_detail);
		} catch (Error | Exception e) {
			// error occured when draw view
			finish();
			return;
		}

		aq = new AQuery(this);
		context = this;
		resources = this.getResources();
		progressView = this.findViewById(R.id.progress);
		noneView = (MyImageView) this.findViewById(R.id.none);

		contentView = this.findViewById(R.id.content);
		dingView = this.findViewById(R.id.detail_ding);
		// Posted, so it runs on the UI thread after the current layout work rather than
		// immediately.
		dingView.post(new DingPositionRunnable(this));
		dingView.setOnClickListener(new DecorDetailDingListener(this));
		titleView = (TextView) this.findViewById(R.id.title);
		downloadButton = (TextView) this.findViewById(R.id.detail_download);
		titleView.setText(resources.getString(R.string.decor_detail_title));
		backButton = (MyImageView) this.findViewById(R.id.title_left);
		rightButton = (MyImageView) this.findViewById(R.id.title_right);
		rightButton.setVisibility(View.GONE);
		
		((AQuery) aq.id(R.id.detail_download)).text(R.string.decor_detail_apply_title);
		((AQuery) aq.id(R.id.detail_download).clickable(true))
				.clicked(new DecorDetailApplyListener(this));
		((AQuery) aq.id(R.id.detail_add).clickable(true))
				.clicked(new DecorDetailCommentListener(this));
		((AQuery) aq.id(R.id.detail_save).clickable(true))
				.clicked(new DecorDetailActionListener(this));
		((AQuery) aq.id(R.id.detail_share).clickable(true))
				.clicked(new DecorDetailShareListener(this));

		// Both previews take width and height from computeItemSize; previewWidth keeps the width
		// for image loading in loadPreviews.
		int[] adSize = DecorCenter.computeItemSize(this);
		View temp = aq.id(R.id.detail_preview1).getView();
		ViewGroup.LayoutParams params = temp.getLayoutParams();

		params.width = adSize[0];
		previewWidth = adSize[0];
		params.height = adSize[1];
		temp.setLayoutParams(params);

		temp = aq.id(R.id.detail_preview2).getView();
		params = temp.getLayoutParams();
		params.width = adSize[0];
		params.height = adSize[1];
		temp.setLayoutParams(params);

		try {
			if (Setting.sdkVersion >= 9)
				sizeFormat.setRoundingMode(RoundingMode.HALF_UP);
		} catch (Exception e) {

		}
		backButton.setClickable(true);
		backButton.setOnClickListener(new DecorDetailCloseListener(this));
		scrollView = (PullToRefreshScrollView) this
				.findViewById(R.id.pull_refresh_scrollview);
		scrollView.setOnRefreshListener(new DecorDetailRefreshListener(this));

		showBackButton();
		defaultBitmap = Setting.loadBitmap(context, R.drawable.fos_dc_none);
		EmojiManager.getInstance().loadFromString(this, 15, false, Setting.emojiConfig);
		adapter = new SignInMessageAdapter(this, commentList);
		listView = (ListView) this.findViewById(R.id.mood_listview_detail);
		listView.setAdapter(adapter);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		contentView.setFocusable(false);
		listView.setFocusable(false);

		// Starts both requests with cache allowed, then shows the content area at once without
		// waiting for replies.
		loadComments(true);
		showContent();
		
		Setting.getActivityManager().addActivity(this);
	}

	/**
	 * The title link, page URL and site URL all use getShareUrl, and the share text is formatted
	 * from the theme title and the same URL.
	 */
	public void shareTheme(Activity context, String platform, File imageFile) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setNotification(R.drawable.notify_icon, context.getString(R.string.ProductName));
		oks.setTitle(context.getString(R.string.decor_share_title, themeInfo.title));
		// 分享链接
		oks.setTitleUrl(getShareUrl());
		String shareText = context.getString(R.string.decor_share_content,
				themeInfo.title, getShareUrl());
		oks.setText(shareText);
		oks.setImagePath(imageFile.getAbsolutePath());
		oks.setUrl(getShareUrl());
		oks.setComment(shareText);
		oks.setSite(context.getString(R.string.ProductName));
		oks.setSiteUrl(getShareUrl());
		oks.setShareContentCustomizeCallback(new SharePlatformListener(this, shareText, context));
		oks.show(context);
	}

	void showBackButton() {
		backButton.setImageResource(R.drawable.fos_dc_back);
		backButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the user name, the theme code and a fingerprint built from the two joined; the
	 * callback also receives the fingerprint.
	 */
	void requestDing() {
		UserInfo userInfo = LoginActivity.getUserInfo(context);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserName", userInfo.userName);
		String codes = UserInfo.createFingerPrint(userInfo.userName + themeInfo.code);
		params.put("FingerPrint", codes);
		params.put("StyleId", themeInfo.code);
		NetworkUtils.request(context, ApiEndpoints.collectStyleUrl, params, XmlDom.class, true, false, new CollectStatusCallback(this, codes));
	}

	/**
	 * Same parameters as requestDing, sent to the cancel endpoint.
	 */
	void requestFavor() {
		UserInfo userInfo = LoginActivity.getUserInfo(context);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserName", userInfo.userName);
		String codes = UserInfo.createFingerPrint(userInfo.userName + themeInfo.code);
		params.put("FingerPrint", codes);
		params.put("StyleId", themeInfo.code);
		NetworkUtils.request(context, ApiEndpoints.cancelCollectStyleUrl, params, XmlDom.class, true, false, new CancelCollectCallback(this, codes));
	}

	/**
	 * A null id or name is left out of the intent, which makes onCreate finish at once.
	 */
	public static void startDetail(Context context, String id, String name,
			boolean backToCenter) {
		Intent detailIntent = new Intent();
		if (id != null)
			detailIntent.putExtra("DECORDETAIL_ID", id);
		if (name != null)
			detailIntent.putExtra("DECORDETAIL_PNAME", name);

		detailIntent.putExtra("DECORDETAIL_BACKCENTER", backToCenter);

		detailIntent.setClass(context, DecorDetail.class);
		context.startActivity(detailIntent);
	}

	public static void startDetail(Context context, String id, String name) {
		startDetail(context, id, name, false);
	}

	/**
	 * Resets paging, the loaded flags and the visible list before any request, so replies fill an
	 * empty list. It then requests the theme detail and the first comment page.
	 */
	public void loadComments(boolean cache) {
		loading = true;
		loaded = false;
		commentOffset = 0;
		if (commentList != null && adapter != null) {
			commentList.clear();
			adapter.notifyDataSetChanged();
		}
		needRefresh = false;
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		String url = DecorCenter.DecorHelper.buildThemeDetailUrl(decorId, context);
		// cache true sends false as the refresh flag, so cached detail data may be reused; false
		// forces a fresh fetch.
		boolean refresh = (cache ? false : true);
		NetworkUtils.request(this, url, null,
				XmlDom.class, refresh, true, new DecorDetailLoadCallback(this));

		loadMoreComments(cache);
	}

	/**
	 * Requests commentPageSize items starting at commentOffset, after clearing hasMore; the cache
	 * flag is inverted the same way as in loadComments.
	 */
	void loadMoreComments(boolean cache) {
		hasMore = false;
		String url = DecorCenter.DecorHelper.buildCommentListUrl(decorId, commentOffset, commentPageSize);
		cache = (cache ? false : true);
		NetworkUtils.request(this, url, null,
				XmlDom.class, cache, true, new CommentsLoadCallback(this));
	}

	/**
	 * Inserting each at index 0 reverses the batch: [a, b, c] ends up as c, b, a ahead of the
	 * existing comments.
	 */
	void prependComments(ArrayList<SignInMessage> moreComments) {
		for (SignInMessage each : moreComments)
			comments.add(0, each);
	}

	int previewWidth;

	/**
	 * Loads both preview images scaled to previewWidth, then fills the text fields from themeInfo.
	 */
	void loadPreviews() {
		((AQuery) aq.id(R.id.detail_preview1)).image(
				DecorCenter.DecorHelper.buildThemeThumbUrl(themeInfo.packageName), false,
				true, previewWidth, 0, new DetailImageCallback(this));
		((AQuery) aq.id(R.id.detail_preview2)).image(
				DecorCenter.DecorHelper.buildThemeThumbUrl03(themeInfo.packageName), false,
				true, previewWidth, 0, new DetailBackgroundImageCallback(this));

		// All field updates share one try, so any exception, such as a non-numeric fileSize,
		// silently stops the rest. The size is bytes divided by 1048576, e.g. 3145728 shows as
		// 3.00M.
		try {

			LinearLayout adView = (LinearLayout) this.findViewById(R.id.detail_ad);
			if (Setting.adEnabled)
				ItemLoader.show(context, adView);
			else
				adView.setVisibility(View.GONE);

			((AQuery) aq.id(R.id.detail_author)).text(themeInfo.nickName);
			((AQuery) aq.id(R.id.detail_cue)).text(themeInfo.content);
			((AQuery) aq.id(R.id.detail_dingcount)).visibility(View.VISIBLE);
			((AQuery) aq.id(R.id.detail_dingcount)).text(themeInfo.attention);
			((AQuery) aq.id(R.id.detail_downed)).text(resources.getString(
					R.string.decor_detail_downed, themeInfo.downloadNum));
			((AQuery) aq.id(R.id.detail_size)).text(String.valueOf(sizeFormat
					.format((Integer.parseInt(themeInfo.fileSize) / 1048576.0f))
					+ "M"));
			((AQuery) aq.id(R.id.detail_title)).text(themeInfo.title);

			// isFavorite 0 shows the plain save icon; any other value shows the saved icon.
			if (themeInfo.isFavorite == 0)
				((AQuery) aq.id(R.id.detail_save)).background(R.drawable.fos_dc_save);
			else
				((AQuery) aq.id(R.id.detail_save)).background(R.drawable.fos_dc_save_already);
			// A status of "buy" takes precedence over the price; otherwise a zero price and a
			// positive price use different strings.
			if ((themeInfo.status != null)
					&& (themeInfo.status.equals("buy")))
				((AQuery) aq.id(R.id.detail_money)).text(R.string.new_task_app_modou_buy);
			else {
				if (themeInfo.modou == 0)
					((AQuery) aq.id(R.id.detail_money)).text(R.string.new_task_app_modou_0);
				else
					((AQuery) aq.id(R.id.detail_money)).text(
							getString(R.string.new_task_app_modou,
									themeInfo.modou));
			}

			// An empty path shows the default header; otherwise the image loads with the same
			// default as fallback.
			if (TextUtils.isEmpty( themeInfo.filePath))
				((AQuery) aq.id(R.id.de_header)).image(
						R.drawable.fos_dt_default_header);
			else
				((AQuery) aq.id(R.id.de_header)).image(themeInfo.filePath,
						false, true, 0, R.drawable.fos_dt_default_header);
			((AQuery) aq.id(R.id.de_panel)).clicked(new TaskFriendsClickListener(this));
			
		} catch (Exception e) {

		}
	}

	void onCommentsLoaded(ArrayList<SignInMessage> moreComments) {
	}

	void showContent() {
		progressView.setVisibility(View.GONE);
		noneView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Acts only when loaded and hasMore are both set; otherwise the pull-to-refresh state is left
	 * untouched.
	 */
	void updateRefreshTime() {
		if (loaded && hasMore) {
			String date = DateUtils.formatDateTime(DecorDetail.this,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			scrollView
					.getLoadingLayoutProxy(true, false)
					.setLastUpdatedLabel(resources.getString(R.string.decor_last_update) + " " + date);
			scrollView.onRefreshComplete();
		}
	}

	private void submitComment(String comment) {
		UserInfo userInfo = LoginActivity.getUserInfo(context);
		String nickName = "";
		if (TextUtils.isEmpty(userInfo.nickName))
			nickName = resources.getString(R.string.decor_detail_nonename);
		else
			nickName = userInfo.nickName;

		// Without a token the login dialog is shown and nothing is sent.
		if (userInfo.getToken() == null) {
			MessageDialog dialog = new MessageDialog(context);
			dialog.setTitleText(context.getString(R.string.Tips))
					.setMessageText(
							context.getResources().getString(
									R.string.ex_task_need_login))
					.setConfirmButton(context.getString(R.string.Confirm),
							new DetailLoginDialogListener(this))
					.setCancelButton(context.getString(R.string.Cancel),
							new DetailCancelDialogListener(this))
					.show();
			return;
		}

		// Kept before the length check, so rejected text is still retained.
		if (comment != null)
			lastComment = new String(comment);
		// Needs more than 10 characters: a 10-character comment is rejected, an 11-character one
		// is sent.
		if (TextUtils.isEmpty(comment) || comment.length() <= 10) {
			Setting.showToast(this.getApplicationContext(), R.string.decor_detail_rev_hint);
			return;
		}

		// Clears paging and the visible list before sending.
		this.commentOffset = 0;
		if (commentList != null && adapter != null) {
			commentList.clear();
			adapter.notifyDataSetChanged();
		}

		// The nickname, comment and token are URL-encoded into the AddThemeComment call; the
		// callback gets the raw nickname and comment.
		aq.ajax(DecorCenter.DecorHelper.buildFunctionUrl("AddThemeComment", decorId, Setting.urlEncode(nickName), Setting.urlEncode(comment), Setting.urlEncode(userInfo.getToken())), XmlDom.class, -1,
				new ReviewSubmitCallback(this, nickName, comment));
	}

	/**
	 * Built from the server URL with decorId as the ThemeID query value.
	 */
	String getShareUrl() {
		return Setting.serverUrl + "ThemeCenter/ThemeWebDetail.aspx?ThemeID="
				+ decorId;
	}

	/**
	 * returnToCenter runs on every finish, including the early exits in onCreate.
	 */
	@Override
	public void finish() {
		returnToCenter();

		super.finish();
	}

	/**
	 * Reopens DecorCenter only when backToCenter was set, passing 2 for package names starting
	 * with com.ixrinix.theme.favorstyle and 1 otherwise.
	 */
	void returnToCenter() {
		if (backToCenter)
			DecorCenter.start(this,
					(packageName != null && packageName
							.startsWith("com.ixrinix.theme.favorstyle") ? 2
							: 1));
	}

}
