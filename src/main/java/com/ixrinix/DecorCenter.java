/*
 * Runs the decoration center: a FragmentActivity whose ViewPager holds theme, style, wallpaper,
 * font and task fragments, driven by a bottom row of tab views and a one-tab-wide indicator that
 * slides on each page change. onCreate builds the tabs, pager adapter and listeners. Each onResume
 * then reads the intent's Para extra to pick a tab or open an account screen; onNewIntent swaps
 * the intent in first so the newest one is read. Static helpers send a theme to direct
 * application, a purchase dialog or a login prompt, and place an order when its zip is not on
 * disk. DecorHelper builds server URLs from optional query parameters and parses XML into
 * ThemeInfo, AlbumInfo and FontInfo lists, which the nested adapters bind with AQuery. Static
 * fields such as instance, appContext, maskVisible and payReceiver are shared beyond one activity
 * instance.
 */
package com.ixrinix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.XmlDom;
import com.ixrinix.app.component.AccountSetting;
import com.ixrinix.app.component.FindPasswordActivity;
import com.ixrinix.app.component.LoginActivity;
import com.ixrinix.app.component.PasswordModifyActivity;
import com.ixrinix.app.component.RegirsterActivity;
import com.ixrinix.dialog.ActivityLauncher;
import com.miraria.R;
import com.miraria.control.ItemLoader;
import com.miraria.control.MessageDialog;
import com.miraria.control.MyImageView;
import com.miraria.control.RuleViewPager;
import com.miraria.data.UserInfo;
import com.miraria.lib.viewpagerindicator.IconPagerAdapter;
import com.miraria.mobiletool.AppListManager;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.StringUtils;
import com.miraria.mobiletool.ToastHelper;
import com.paypal.android.sdk.payments.PayPalService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 装扮中心主页
 * 
 */
public class DecorCenter extends FragmentActivity implements OnClickListener {

	/**
	 * 是否在主题列表请求中带上风格参数
	 */
	public static boolean styleEnabled = true; 

	static Activity currentActivity; 

	Resources resources;						// 全局资源对象
	TextView titleView; 						// 页面的标题栏
	MyImageView leftButton; 							// 标题左侧按钮
	MyImageView rightButton; 							// 标题右侧按钮

	LinearLayout tabContainer; 					// 底部的标签布局容器
	MyImageView currentTabIcon; 						// 当前标签的指示图标 

	/**
	 * Set in onCreate as the screen width divided by the tab count, then multiplied by a page
	 * index in onPageSelected to place the sliding indicator; with five tabs on a 1080-pixel
	 * screen it is 216.
	 */
	int tabWidth; 								// 底部每个标签的宽度
	String[] tabTitles; 						// 每个标签对应的标题
	/** 评论图标 */
	Bitmap commentIcon;
	/** 底部标签栏 */
	private View bottomBar;
	/**
	 * Kept as a field because handleIntentPara calls its onPageSelected directly, so the indicator
	 * and bottom bar follow the chosen tab even when the pager already shows that page and sends
	 * no change event.
	 */
	private MyOnPageChangeListener pageListener; 

	DecorPagerAdapter pagerAdapter; 			// 装扮页面适配器
	private RuleViewPager tabPager; 			// 装扮主页Pager

	View progressView; 							// 页面启动进度框
	MyImageView emptyView; 							// 页面没有数据的提示

	/**
	 * Wall-clock milliseconds of the last back press that passed the fragment check. It starts at
	 * 0, so the first press is always billions of seconds after it and shows the toast instead of
	 * exiting.
	 */
	long lastBackTime; 							// 上次点击Back键的时间

	/**
	 * Tab shown before the latest change; refreshTabs asks this page's fragment, not the current
	 * one, to refresh its data, and onPageSelected and handleIntentPara both overwrite it with the
	 * old currentTab.
	 */
	private int previousTab = 0; 				// 先前选择的标签

	/**
	 * One entry per bottom tab, in the order of the decor_main_tabs array. Its size is the pager's
	 * page count and the divisor for tabWidth, and its last entry owns the mask that refreshMask
	 * shows or hides.
	 */
	private ArrayList<TabItem> tabItems = new ArrayList<TabItem>(); // 底部标签列表

	/**
	 * Set from the DECORCENTER_ISSETWALL extra in onCreate and also by a windowwall Para in
	 * handleIntentPara; this class only writes it and never resets it to false after launch.
	 */
	public boolean openWallpaperSet = false; 	// 是否以设置壁纸的方式打开

	/**
	 * First-in, first-out queue: onCreate appends the DECORCENTER_ACTION extra when one is
	 * present, and pollAction removes entries from the front.
	 */
	ArrayList<String> pendingActions = new ArrayList<String>(); // 等待处理的动作列表

	/**
	 * Snapshot taken once in onCreate to decide whether syncUserInfo runs; every later login check
	 * in this class calls LoginActivity.isLoggedIn again instead of reading this field.
	 */
	private boolean isLoggedIn; 			// 是否登录

	/**
	 * Assigned in onCreate and set back to null in onDestroy, so code reading it after destruction
	 * sees null rather than a dead activity.
	 */
	public static DecorCenter instance; 	// 装扮中心的实例

	/**
	 * Read by refreshMask on every onResume, so a change to it shows on the last tab the next time
	 * the activity resumes.
	 */
	public static boolean maskVisible = false; // 最后一个标签蒙板的可见性

	public static ThemeInfo pendingTheme;

	/**
	 * Application context stored in onCreate, after intent parsing; syncUserInfo, startPayService,
	 * the pager adapter and onActivityResult all read it, so it is null until the first onCreate
	 * gets this far.
	 */
	public static Context appContext; 		// 全局的上下文对象

	/**
	 * Pager page index. It starts from the DECORCENTER_WHICH extra, may be replaced by the Para
	 * extra in handleIntentPara and is updated in onPageSelected. It indexes tabTitles and
	 * tabItems, so it must stay below their lengths.
	 */
	int currentTab = 0;						// 当前的标签

	/**
	 * Copied from Setting.payPalEnabled in onCreate; only when it is true does startPayService
	 * run.
	 */
	private static boolean payEnabled; 		// 标识是否开启支付

	/**
	 * Static, so one receiver object is shared by every instance. onCreate registers it for the
	 * three pay actions and onDestroy unregisters it inside a try, because Android throws
	 * IllegalArgumentException when unregistering a receiver that is not registered.
	 */
	public static BroadcastReceiver payReceiver = new PayResultReceiver(); 	// 支付结果广播接收器

	/**
	 * Either windows or android once initAppMode has run. start() copies it into the Para extra
	 * only when it is non-null, so launches before any instance has been created carry no Para at
	 * all.
	 */
	private static String appMode; 			// 当前应用的模式(windows模式或android模式)

	private static Handler uiHandler = new PayResultHandler3(); // UI线程消息接收器

	/** 判断是否为windows模式 */
	public boolean isWindowsApp = true;
	
	/** 第三方支付  **/
	private IntentFilter payFilter = new IntentFilter();
	
	/**
	 * Adds the three pay actions to this instance's payFilter and registers the shared static
	 * receiver against this activity; onCreate calls it once, after the layout has loaded.
	 */
	private void registerPayReceiver(){

		payFilter.addAction("WEICHAT_PAY_THEME_ACTION");
		payFilter.addAction("WEICHAT_PAY_MEMBER_ACTION");
		payFilter.addAction("WEICHAT_PAY_MODOU_ACTION");
		registerReceiver(payReceiver, payFilter);
	}

	/**
	 * 设置底部导航条的显示模式
	 * 
	 * @param visibility 显示模式
	 * */
	public void setTabBarVisibility(int visibility){
		// Accepts View.VISIBLE, INVISIBLE or GONE for the whole bottom bar. onPageSelected hides
		// it for page 1, and selectTab shows it again whenever it is not visible.
		bottomBar.setVisibility(visibility);
	}

	/**
	 * 设备配置改变时触发的回调函数
	 * */
	@Override	
	public void onConfigurationChanged(Configuration newConfig) {    
		super.onConfigurationChanged(newConfig);
	}

	@Override            
	public void onCreate(Bundle savedInstanceState) {   
		// If the layout cannot be set, even on an Error such as OutOfMemoryError, the activity
		// finishes at once and none of the setup below runs, so every view field stays null.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.fos_decor_main); 
		} catch (Exception | Error e) {
			finish();
			return;
		}		


		// Setting.init runs before everything else here, and later steps read Setting values such
		// as screenWidth, storagePath and payPalEnabled.
		Setting.init(this);
		//注册支付结果广播
		this.registerPayReceiver();

		final Intent intent = getIntent();
		// Sets isWindowsApp and appMode from the package name before the intent's Para is handled
		// in onResume.
		initAppMode(this);

		// 解析外部参数
		if (intent != null) {
			// Extras are read inside a try, so a malformed intent leaves the defaults: tab 0, no
			// wallpaper mode and no pending action. previousTab starts equal to currentTab, so the
			// first slide starts from the launch tab.
			try {
				currentTab = intent.getIntExtra("DECORCENTER_WHICH", 0);
				previousTab = currentTab;
				openWallpaperSet = intent.getBooleanExtra("DECORCENTER_ISSETWALL", false);
				String action = (String) intent.getStringExtra("DECORCENTER_ACTION");
				if (action != null)
					pendingActions.add(action);
			} catch (Exception e) {
			}
		} 
		// appContext must be set before the pager adapter is built, because the adapter's
		// constructor reads the user info through it.
		appContext = getApplicationContext();

		// Published as the static instance before the views are looked up, so other code can reach
		// this activity even while the rest of onCreate is still running.
		instance = this;    
		resources = this.getResources();

		progressView = findViewById(R.id.progress); 
		emptyView = (MyImageView) findViewById(R.id.none);

		// A missing or wrongly typed pager view ends the activity here, as the failed layout case
		// above does.
		try {
			tabPager = (RuleViewPager) findViewById(R.id.tabpager); 
		} catch (Exception e) { 
			finish();
			return;
		}
		// RuleViewPager's own switch; with it on, the user can swipe between pages as well as tap
		// the tabs.
		tabPager.setScrollEnabled(true);

		tabTitles = resources.getStringArray(R.array.decor_main_titles);
		titleView = (TextView) findViewById(R.id.title);
		leftButton = (MyImageView) findViewById(R.id.title_left);
		rightButton = (MyImageView) findViewById(R.id.title_right);

		commentIcon = Setting.loadBitmap(appContext, R.drawable.fos_dc_comment);
		tabContainer = (LinearLayout) findViewById(R.id.main_bottom_content);

		bottomBar = (View) findViewById(R.id.main_bottom);

		currentTabIcon = (MyImageView) findViewById(R.id.img_tab_now);

		String[] tabItemNames = resources.getStringArray(R.array.decor_main_tabs);
		// Icon edge length in pixels, applied to every tab icon as both its width and its height.
		int itemsize = resources.getDimensionPixelSize(R.dimen.decor_icon_size);
		if (tabItemNames != null) {
			for (int i = 0; i < tabItemNames.length; i++) {
				// Every tab view is inflated from the same item layout and given zero width with
				// weight 1, so the container splits its width evenly among the tabs.
				View view = LayoutInflater.from(appContext).inflate(R.layout.fos_common_icon_item, null);

				LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				tabLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

				// The tab's icon name is its index as text, such as 0, 1 or 2, which TabItem
				// passes to Setting.readBitMap to load its bitmaps.
				TabItem tabItem = new TabItem(this.getApplicationContext(), view, String.valueOf(i), tabItemNames[i]);
				ViewGroup.LayoutParams iconLayoutParams = tabItem.iconView.getLayoutParams();
				iconLayoutParams.height = itemsize;
				iconLayoutParams.width = itemsize;
				// White when idle and yellow when selected; setSelectedState applies these colors
				// to the label.
				tabItem.setColors(Color.WHITE, Color.YELLOW);
				tabItem.iconView.setLayoutParams(iconLayoutParams);

				// Each tab gets its own listener holding its index, so a tap knows which page to
				// show.
				view.setOnClickListener(new TabClickListener(i));
				// 当前新增加的标签
				tabItems.add(tabItem);

				tabContainer.addView(view, tabLayoutParams);
			}
		}
		// Integer division drops the remainder: 1080 pixels over 5 tabs gives 216, and over 7 tabs
		// gives 154. At least one tab must exist, or the division by zero throws.
		tabWidth = Setting.screenWidth / tabItems.size();

		// The indicator is made exactly one tab wide, so shifting it by tabWidth times a page
		// index lines it up under that tab.
		ViewGroup.LayoutParams currentIconLayoutParams = currentTabIcon.getLayoutParams();
		currentIconLayoutParams.width = tabWidth;
		currentTabIcon.setLayoutParams(currentIconLayoutParams);

		// 创建页面切换事件的监听器
		pageListener = new MyOnPageChangeListener();
		// 页面切换事件的监听器
		tabPager.setOnPageChangeListener(pageListener);

		// 装扮中心页面适配器
		pagerAdapter = new DecorPagerAdapter(this.getSupportFragmentManager());
		// The page listener is attached before the adapter. Both exist before onResume calls
		// handleIntentPara, which relies on pageListener being set.
		tabPager.setAdapter(pagerAdapter);
		// Hides the progress and empty views and shows the pager straight away, since the
		// fragments load their own data.
		this.showContent();

		// The header buttons get listeners that hold this activity; updateHeader sets their icons
		// and visibility for each page.
		leftButton.setOnClickListener(new FirstFragmentClickListener(this));

		rightButton.setOnClickListener(new SecondFragmentClickListener(this));

		Setting.getInstance().attachActivity(this);

		payEnabled = Setting.payPalEnabled;
		if (payEnabled) {
			// 启动PayPal支付服务
			startPayService();
		}

		// 判断是否已经登录 
		isLoggedIn = LoginActivity.isLoggedIn(this);
		// Only a user who is logged in triggers the one-item message request.
		if (isLoggedIn) {
			syncUserInfo();
		}

		// The idle handler runs once the main thread's message queue has nothing pending, so its
		// work waits until the first layout and drawing messages are done.
		Looper.myQueue().addIdleHandler(new NetworkIdleHandler(this));
		
		// Paired with ItemLoader.stop in onDestroy.
		ItemLoader.start(this);
	}
	
	/**
	 * 请求当前用户的消息列表
	 * **/
	public void syncUserInfo() {

		// Requires a logged-in user; the same user name feeds both the fingerprint and the
		// UserName field.
		UserInfo userInfo = LoginActivity.getUserInfo(appContext);

		String url = ApiEndpoints.messagesUrl;
		Map<String, Object> params = new HashMap<String, Object>();
		// The fingerprint is derived from the user name alone and is sent next to it.
		final String MD5Str = UserInfo.createFingerPrint(userInfo.getUserName());
		params.put("FingerPrint", MD5Str);
		params.put("UserName", userInfo.getUserName());
		// Page 0 with a page size of 1 asks the server for just one message.
		params.put("page", 0);
		params.put("pagesize", 1);
		// The XML reply goes to MessageListCallback, which holds this activity.
		NetworkUtils.ajax(appContext, url, params, XmlDom.class, true, true, new MessageListCallback(this));
	}

	/**
	 * 初始化应用运行模式
	 */
	private void initAppMode(Context context) {

		// Windows mode holds only when the package name equals the exact string compared here; any
		// other package runs in android mode.
		isWindowsApp = context.getPackageName().equals("com.velneno");
		appMode = isWindowsApp ? "windows" : "android"; 
		// Reset to true on every call, so a false value set elsewhere lasts only until the next
		// onCreate.
		styleEnabled = true;	

		// AppListManager stores the mode, and Setting is given the value read back from
		// AppListManager rather than isWindowsApp.
		AppListManager.setWindowsMode(isWindowsApp);
		Setting.applyWindowsMode(getApplicationContext(), AppListManager.getWindowsMode());
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		// Reads the current intent on every resume; onNewIntent stores a newer one first.
		// handleIntentPara blanks Para after its prefixed and underscore forms, so a later resume
		// does not repeat those actions.
		handleIntentPara(intent);

		// Runs after tab handling, so the last tab's mask matches maskVisible each time the
		// activity returns to the front.
		refreshMask();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle extras;
		// Only three request codes are handled; a result with any other request code is ignored.
		switch (requestCode) {
		case 2017:
			// Success means RESULT_OK plus a res extra whose lower-cased text contains
			// cmd:success; a res of CMD:SUCCESS passes, while a missing res, other text or a
			// cancelled result does nothing.
			if (resultCode == Activity.RESULT_OK && data != null) {
				extras = data.getExtras();
				if (extras != null) {
					String res = extras.getString("res");

					if (res != null && res.toLowerCase(Locale.getDefault()).contains("cmd:success")) {
						// Nothing is applied unless ThemePurchaseDialog still holds the detail of
						// the item being bought.
						if (ThemePurchaseDialog.pendingThemeDetail != null) { 

							// A font purchase applies the pending item as a font, with modou set
							// to 0 and price emptied first; a failed cast or apply is swallowed,
							// and no theme is applied in its place.
							if (ThemePurchaseDialog.isFontPurchase(ThemePurchaseDialog.pendingThemeDetail.status)) {
								try {
									ThemeInfo theme = (ThemeInfo) ThemePurchaseDialog.pendingItem;
									theme.modou = 0;
									theme.price = "";
									ActivityLauncher.applyFont(appContext, theme);
								} catch (Exception e) {
								}
							} else {
								// Any other purchase goes through applyThemeDetail, which uses the
								// local zip when present and otherwise places an order.
								applyThemeDetail(appContext, ThemePurchaseDialog.pendingThemeDetail);
							}
						}
					}
				}
			}
			break;
		// Requests 2018 and 2019 share one outcome: on success the user is logged in again
		// automatically.
		case 2018:
			if (resultCode == Activity.RESULT_OK && data != null) {
				extras = data.getExtras();
				if (extras != null) {
					String res = extras.getString("res");

					if (res != null && res.toLowerCase(Locale.getDefault()).contains("cmd:success")) {
						LoginActivity.autoLogin(appContext);
					}
				}
			}
			break;
		case 2019:
			if (resultCode == Activity.RESULT_OK && data != null) {
				extras = data.getExtras();
				if (extras != null) {
					String res = extras.getString("res");

					if (res != null && res.toLowerCase(Locale.getDefault()).contains("cmd:success")) {
						LoginActivity.autoLogin(appContext);
					}
				}
			}
			break;
		}
	}

	final void refreshMask() {
		// Always works on the last tab; with no tabs, get(-1) throws, so this needs at least one
		// tab, which onCreate adds when the tab array is not empty.
		TabItem tab = tabItems.get(tabItems.size() - 1);

		// The mask drawable is reloaded and set on every resume, before its visibility is chosen.
		Drawable drw = getResources().getDrawable(R.drawable.bg_shape);

		tab.maskView.setImageDrawable(drw);

		if (DecorCenter.maskVisible) {
			tab.maskView.setVisibility(View.VISIBLE);
		} else {
			tab.maskView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets the following onResume read the new extras; without it,
		// getIntent would keep returning the intent that first created the activity.
		setIntent(intent);
	}

	/**
	 * 根据外部传入的Para参数切换标签或打开账号相关页面
	 */
	private void handleIntentPara(Intent intent) {

		// Saved before Para can change currentTab, so previousTab holds the tab shown before this
		// resume.
		previousTab = currentTab;

		if (intent != null) {
			try {
				// Para takes three forms: a mode prefix, an underscore and a keyword, as in
				// android_wallpaper; a single digit, as in 3; or a number, an underscore and a
				// keyword, as in 4_login. An empty or missing Para leaves currentTab unchanged.
				String appPara = intent.getStringExtra("Para");
				if (!TextUtils.isEmpty(appPara)) {
					if (appPara.startsWith("android") || appPara.startsWith("windows")) {
						// Java's split drops trailing empty strings, so plain android, which
						// start() sends, and android_ both give one element. Reading arr[1] then
						// throws, and the catch below only calls selectTab(currentTab).
						String arr[] = appPara.split("_");
						if (arr[1].equals("theme")) {
							currentTab = 0;
						} else if (arr[1].equals("wallpaper")) {
							currentTab = 2;
						} else if (arr[1].equals("windowwall")) { // 装扮+墙纸
							currentTab = 2;
							openWallpaperSet = true;
						} else if (arr[1].equals("fonts")) {
							currentTab = 3;
						} else if (arr[1].equals("mine")) {
							currentTab = 4;
						} else if (arr[1].equals("")) {
							currentTab = 1;
						} else if (arr[1].equals("findpass")) { // 找回密码
							// Account keywords open a screen instead of changing the tab.
							// Find-password, register and login open only when logged out;
							// password change and profile open only when logged in. Otherwise
							// nothing opens.
							if(!LoginActivity.isLoggedIn(this)){
								ActivityLauncher.startActivity(this, FindPasswordActivity.class);
							}
						} else if (arr[1].equals("reg")) { // 注册
							if(!LoginActivity.isLoggedIn(this)){
								ActivityLauncher.startActivity(this, RegirsterActivity.class);			
							}
						} else if (arr[1].equals("login")) { // 登陆
							if(!LoginActivity.isLoggedIn(this)){
								ActivityLauncher.startActivity(this, LoginActivity.class);
							}
						} else if (arr[1].equals("updatepass")) { // 修改密码
							if(LoginActivity.isLoggedIn(this)){
								ActivityLauncher.startActivity(this, PasswordModifyActivity.class);
							}
						} else if (arr[1].equals("updateinfo")) { // 修改个人信息
							if(LoginActivity.isLoggedIn(this)){
								ActivityLauncher.startActivity(this, AccountSetting.class);	
							}					
						} else if(arr[1].equals("DecorTaskMessageFrament")){ // 我的消息
						
							// Message keyword: when logged in, switches to tab 4 and then opens
							// the mine activity on its message fragment for the current user; when
							// logged out, nothing happens.
							if (LoginActivity.isLoggedIn(appContext)) {
								selectTab(4);
								Intent mine = new Intent();
								mine.putExtra("isSelf", true);
								mine.putExtra("username", LoginActivity.getUserInfo(appContext).userName);
								mine.putExtra("fragment", "DecorTaskMessageFrament");								
								mine.setClass(this.getApplicationContext(), DecorMineMainActivity.class);
								startActivity(mine);													
							}						
						}
						// Blanks Para on the stored intent, so a later resume with this same
						// intent does not repeat the action.
						intent.putExtra("Para", "");
					} else {
						// A one-character value is the tab index itself, so 3 selects tab 3; a
						// non-digit throws NumberFormatException, which the catch below handles.
						if (appPara.length() <= 1) {
							currentTab = Integer.valueOf(appPara);
						} else {
							// Longer values act only when they contain an underscore. The leading
							// number is remapped: 0 and 2 become 0, 3 becomes 2, 4 becomes 3, and
							// others stay, so 4_login selects tab 3 and opens login when logged
							// out.
							String arr[] = appPara.split("_");
							if (arr.length > 1) {
								currentTab = Integer.valueOf(arr[0]);
								if ( currentTab == 0 ||  currentTab == 2) {
									currentTab = 0;
								} else if (currentTab == 3) {
									currentTab = 2;
								} else if (currentTab == 4) {
									currentTab = 3;
								}

								if (arr[1].equals("findpass")) { // 找回密码
									if(!LoginActivity.isLoggedIn(this)){
										ActivityLauncher.startActivity(this, FindPasswordActivity.class);
									}
								} else if (arr[1].equals("reg")) { // 注册
									if(!LoginActivity.isLoggedIn(this)){
										ActivityLauncher.startActivity(this, RegirsterActivity.class);			
									}
								} else if (arr[1].equals("login")) { // 登陆
									if(!LoginActivity.isLoggedIn(this)){
										ActivityLauncher.startActivity(this, LoginActivity.class);
									}
								} else if (arr[1].equals("updatepass")) { // 修改密码
									if(LoginActivity.isLoggedIn(this)){
										ActivityLauncher.startActivity(this, PasswordModifyActivity.class);
									}
								} else if (arr[1].equals("updateinfo")) { // 修改个人信息
									if(LoginActivity.isLoggedIn(this)){
										ActivityLauncher.startActivity(this, AccountSetting.class);	
									}					
								}
								intent.putExtra("Para", "");
							}
						}
					}
				}
				// Runs even when Para was empty, so every resume with an intent selects currentTab
				// again and rebuilds the header.
				selectTab(currentTab);

				if (previousTab >= 0) {
					// Called directly, so the indicator moves and the bar shows or hides even when
					// the pager was already on this page and sent no change event.
					pageListener.onPageSelected(currentTab);
				}

			} catch (Exception e) {
				// Any exception while parsing still puts the pager on currentTab, which keeps
				// whatever value it held when the failure happened.
				selectTab(currentTab);
			}
		}
	}

	/**
	 * 选中指定的Tab
	 */
	public void selectTab(int currentTab) {
		// setCurrentItem fires onPageSelected only when the page actually changes. updateHeader
		// then reads the currentTab field, which this same-named parameter hides inside the
		// method.
		tabPager.setCurrentItem(currentTab);
		updateHeader();

		// Shows the bar again if an earlier step hid it, including the hide that onPageSelected
		// applies for page 1.
		if(bottomBar.getVisibility() != View.VISIBLE){
			setTabBarVisibility(View.VISIBLE);
		}
	}

	/**
	 * @param context
	 * @return 两列排列时每项的宽度与高度
	 */
	public static int[] computeItemSize(Context context) {
		int[] sizes = new int[2];

		// Twice the padding dimension, for the left and right edges: a padding of 16 pixels
		// reserves 32.
		int paddingTotal = context.getResources().getDimensionPixelSize(R.dimen.decor_padding) * 2; // 左右共预留的边界像素

		sizes[0] = (Setting.screenWidth - paddingTotal) / 2;

		// Height is about five thirds of the width: on a 1080-pixel screen with 32 pixels
		// reserved, the width is 524 and the height is 873 after truncation.
		sizes[1] = (int) (sizes[0] * 1.6666666F);

		return sizes;
	}

	/**
	 * 刷新集合中全部的标签项
	 */
	void refreshTabs() {
		// Returns early before onCreate has built the adapter, so early callers change nothing.
		if (tabItems == null || pagerAdapter == null) 
			return;
		// Only the tab at currentTab is drawn as selected; every other tab goes back to its normal
		// icon and color.
		for (int i = 0; i < tabItems.size(); i++) {
			TabItem item = tabItems.get(i);
			if (i == currentTab) {
				item.setSelectedState(true);
			} else {
				item.setSelectedState(false);
			}
		}

		// Refreshes the page being left. getItem returns the adapter's cached instances, so this
		// reaches the fragment the pager shows; an index with no fragment gives null and is
		// skipped.
		Fragment fragment = pagerAdapter.getItem(previousTab);
		if (fragment != null && fragment instanceof BaseFragment) {
			BaseFragment baseFragment = (BaseFragment) fragment;
			baseFragment.onRefreshData();
		}

		// updateHeader then reloads the page that is now current.
		updateHeader();
	}

	/**
	 * 更新个每个装扮Fragment中配置的标题
	 * */
	public void updateHeader() {

		if (pagerAdapter != null) {
			// Because getItem returns the cached fragment, the header reflects that fragment's own
			// settings.
			Fragment fragment = pagerAdapter.getItem(currentTab);
			if (fragment != null && fragment instanceof BaseFragment) {
				BaseFragment baseFragment = (BaseFragment) fragment;

				// 更新装扮主界面Header的LButton
				int drawId = baseFragment.getMinColumns();
				// The values from getMinColumns and getMaxColumns are used as drawable resource
				// ids. Zero or less hides the button as INVISIBLE, which keeps its space, so the
				// title does not shift.
				if (drawId > 0) {
					leftButton.setImageResource(drawId);
					leftButton.setVisibility(View.VISIBLE);
				} else {
					leftButton.setVisibility(View.INVISIBLE);
				}
				// 更新装扮主界面Header的RButton
				drawId = baseFragment.getMaxColumns();
				if (drawId > 0) {
					rightButton.setImageResource(drawId);
					rightButton.setVisibility(View.VISIBLE);
				} else {
					rightButton.setVisibility(View.INVISIBLE);
				}

				// Asks the current fragment to load its data on every header update, which happens
				// on each selectTab and refreshTabs.
				baseFragment.onLoadData();
			}
		}
	}

	/**
	 * 将当前父面板的标题更新为对应的底部导航项的标题
	 */
	void updateTitle() {
		// currentTab must be a valid index into the decor_main_titles array, or this throws
		// ArrayIndexOutOfBoundsException.
		titleView.setText(tabTitles[currentTab]);
	}

	/**
	 * 点击事件响应
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * 去掉progress,显示tabPager
	 */
	void showContent() {
		// Called once from onCreate, so the progress view disappears as soon as the pager is
		// attached.
		progressView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		tabPager.setVisibility(View.VISIBLE);
	}

	/**
	 * 打开主题:免费时直接应用,收费时弹出购买框,未登录时提示登录
	 */
	public static void openTheme(Context context, final ThemeInfo theme) {
		// A logged-out user gets a confirm-or-cancel login prompt. A logged-in user gets the theme
		// applied at once when its price parses to 0, and ThemePurchaseDialog for any other price.
		if (LoginActivity.isLoggedIn(context)) {
			// The comparison against 0 is exact on the parsed float, so only a price that parses
			// to exactly zero counts as free.
			float price = StringUtils.parseFloat(theme.price);
			if (price == 0)
				applyTheme(context, theme);
			else {
				ThemePurchaseDialog themeDialog = new ThemePurchaseDialog(context, theme);
				themeDialog.showDialog();
			}
		} else {
			new MessageDialog(context).setTitleText(context.getString(R.string.Tips))
					.setMessageText(context.getString(R.string.ex_style_need_login))
					.setIconId(R.drawable.icon_question)
					.setConfirmButton(context.getString(R.string.Confirm), new LoginDialogClickListener(context))
					.setCancelButton(context.getString(R.string.Cancel), new DialogCancelListener()).show();
		}
	}

	/**
	 * 打开主题详情:免费时直接应用,收费时弹出购买框,未登录时提示登录
	 */
	public static void openThemeDetail(Context context, final ThemeDetail theme) {
		// Same routing as openTheme, but for a ThemeDetail and its own dialog listener classes.
		if (LoginActivity.isLoggedIn(context)) {
			float price = StringUtils.parseFloat(theme.price);
			if (price == 0)
				applyThemeDetail(context, theme);
			else {
				ThemePurchaseDialog themeDialog = new ThemePurchaseDialog(context, theme);
				themeDialog.showDialog();
			}
		} else {
			new MessageDialog(context).setTitleText(context.getString(R.string.Tips))
					.setMessageText(context.getString(R.string.ex_style_need_login))
					.setIconId(R.drawable.icon_question)
					.setConfirmButton(context.getString(R.string.Confirm), new LoginDialogListener(context))
					.setCancelButton(context.getString(R.string.Cancel), new DialogCloseListener()).show();
		}
	}

	/**
	 * 应用主题:本地已有压缩包时直接使用,否则下单下载
	 */
	public static void applyTheme(Context context, ThemeInfo theme) {
		// Fonts are recognized by their status and go straight to applyFont, with no zip lookup.
		if (ThemePurchaseDialog.isFontPurchase(theme.status)) { // a free font (fonts tab)
			ActivityLauncher.applyFont(context, theme);
			return;
		}

		// Local package path: storagePath, then theme_res/rarfile, then the package name with
		// .zip; package abc gives storagePath/theme_res/rarfile/abc.zip.
		String themeFile = Setting.storagePath + "/theme_res/rarfile/" + theme.packageName + ".zip";

		File file = new File(themeFile);
		if (file.exists()) {
			// Prepare, load and apply run in that order on the same absolute path, and the theme's
			// title and package name are passed to the apply step.
			ActivityLauncher.prepareThemeFile(file.getAbsolutePath());
			ActivityLauncher.loadThemeFile(file.getAbsolutePath());
			ActivityLauncher.applyThemePackage(context, theme.title, theme.packageName);

		} else {
			// No local zip: the theme is wrapped in a PurchaseInfo and sent as an order, with the
			// finish flag true and the title as the type name.
			PurchaseInfo purchaseInfo = new PurchaseInfo(theme);
			sendOrder(context, purchaseInfo, true, theme.title);
		}
	}

	/**
	 * 应用主题详情:本地已有压缩包时直接使用,否则下单下载
	 */
	public static void applyThemeDetail(Context context, ThemeDetail theme) {

		// Same path rule as applyTheme, but with no font check, so every detail goes through the
		// zip lookup.
		String themeFile = Setting.storagePath + "/theme_res/rarfile/" + theme.packageName + ".zip";

		File file = new File(themeFile);
		if (file.exists()) {
			ActivityLauncher.prepareThemeFile(file.getAbsolutePath());
			ActivityLauncher.loadThemeFile(file.getAbsolutePath());
			ActivityLauncher.applyThemePackage(context, theme.title, theme.packageName);

		} else {
			PurchaseInfo purchaseInfo = new PurchaseInfo(theme);
			sendOrder(context, purchaseInfo, true, theme.title);
		}
	}

	@Override           
	protected void onDestroy() {

		// Clears the bitmap cache and Setting's state, drops the static instance and stops
		// ItemLoader, then unregisters the pay receiver before the superclass call.
		BitmapAjaxCallback.clearCache();
		Setting.release(getApplicationContext());
		instance = null;

		ItemLoader.stop(this);
		
		try {
			if (payReceiver != null) {
				unregisterReceiver(payReceiver);
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called: the activity ends only through finish here, and a
		// press is ignored entirely while the current fragment is loading or is not a
		// BaseFragment.
		Fragment fragment = pagerAdapter.getItem(currentTab);
		if (fragment != null && fragment instanceof BaseFragment
				&& !((BaseFragment) fragment).isLoading()) {

			// Elapsed time in whole seconds: a second press 1500 ms after the first gives 1 and
			// exits, while one 2500 ms later gives 2 and shows the toast again.
			long passedTime = System.currentTimeMillis() - lastBackTime;
			passedTime /= 1000;
			if (passedTime < 2) {
				finish();
			} else {
				ToastHelper.showCustomToast(this, Toast.LENGTH_SHORT, getString(R.string.back_again),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, tabContainer.getMeasuredHeight() + 20);
			}
			// Updated on every press that passes the fragment check, whether it exits or only
			// shows the toast.
			lastBackTime = System.currentTimeMillis();
		}
	}

	/**
	 * 打开装扮中心的指定标签
	 */
	public static void start(Context context, int which) {
		// Opens the given tab with wallpaper mode off and no action.
		start(context, which, false);
	}

	public static void start(Context context, int which, boolean setWallpaper) {
		// Adds wallpaper mode but still no action.
		start(context, which, setWallpaper, null);
	}

	public static void start(Context context, int which, boolean setWallpaper, String action) {
		// All overloads end here. Each launch carries the tab, the wallpaper flag and the action,
		// and the action may be null.
		Intent intent = new Intent();
		intent.putExtra("DECORCENTER_WHICH", which);
		intent.putExtra("DECORCENTER_ISSETWALL", setWallpaper);
		intent.putExtra("DECORCENTER_ACTION", action);
		// A mode-only Para such as windows makes handleIntentPara fail at arr[1], so the tab from
		// DECORCENTER_WHICH is the one selected.
		if (appMode != null) {
			intent.putExtra("Para", appMode);
		}
		intent.setClass(context, DecorCenter.class);
		// NEW_TASK lets callers start the activity from a context that is not an activity, such as
		// the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void start(Context context, int which, String action) {
		// Action without wallpaper mode.
		start(context, which, false, action);
	}

	/**
	 * 创建主题风格选择弹窗
	 */
	public static PopupWindow createThemeStylePopup(Context context, String style) {
		// Each style item takes its icon by position. The icon array holds ten entries, so
		// decor_theme_types may have at most ten names, or icons[i] throws.
		View view = LayoutInflater.from(context).inflate(R.layout.fos_decor_style_select, null);
		GridView gridView = (GridView) view.findViewById(R.id.gridbase);
		ArrayList<StyleItem> items = new ArrayList<StyleItem>();
		String[] typeNames = context.getResources().getStringArray(R.array.decor_theme_types);
		int[] icons = { R.drawable.fos_dc_fl01, R.drawable.fos_dc_fl02, R.drawable.fos_dc_fl03, R.drawable.fos_dc_fl04,
				R.drawable.fos_dc_fl05, R.drawable.fos_dc_fl06, R.drawable.fos_dc_fl07, R.drawable.fos_dc_fl08,
				R.drawable.fos_dc_fl09, R.drawable.fos_dc_fl10 };
		for (int i = 0; i < typeNames.length; i++) {
			StyleItem item = new StyleItem();
			item.iconRes = icons[i];
			// typeId is the index plus 259: index 0 gets 259 and index 9 gets 268. Each item also
			// carries the caller's style.
			item.typeId = i + 259;
			item.title = typeNames[i];
			item.style = style;
			items.add(item);
		}
		PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable with a background drawable set lets a tap outside the
		// popup dismiss it.
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		StyleGridAdapter adapter = new StyleGridAdapter(context, items);
		adapter.setPopupWindow(window);
		// Half as many columns as names: ten names give five columns, which is two rows.
		gridView.setNumColumns(typeNames.length / 2);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setAdapter(adapter);
		return window;
	}

	/**
	 * 创建壁纸分类选择弹窗
	 */
	public static PopupWindow createWallpaperTypePopup(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.fos_decor_style_select, null);
		GridView gridView = (GridView) view.findViewById(R.id.gridbase);
		ArrayList<StyleItem> items = new ArrayList<StyleItem>();
		// Wallpaper categories use their own names array and a twelve-entry icon array, so at most
		// twelve names fit.
		String[] typeNames = context.getResources().getStringArray(R.array.decor_wallpaper_types);
		int[] icons = { R.drawable.fos_dc_fl04, R.drawable.fos_dc_fl05, R.drawable.fos_dc_fl03, R.drawable.fos_dc_fl01,
				R.drawable.fos_dc_fl12, R.drawable.fos_dc_fl02, R.drawable.fos_dc_fl10, R.drawable.fos_dc_fl11,
				R.drawable.fos_dc_fl13, R.drawable.fos_dc_fl14, R.drawable.fos_dc_fl06, R.drawable.fos_dc_fl08 };
		for (int i = 0; i < typeNames.length; i++) {
			StyleItem item = new StyleItem();
			item.iconRes = icons[i];
			item.title = typeNames[i];
			// typeKey is a letter chosen by index followed by the name: index 0 gives 'a' plus the
			// name, and index 1 gives 'b'.
			item.typeKey = String.valueOf((char) (i + 97)) + typeNames[i];
			items.add(item);
		}
		PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		WallpaperTypeAdapter adapter = new WallpaperTypeAdapter(context, items);
		adapter.setPopupWindow(window);
		// Twelve names give six columns, again two rows.
		gridView.setNumColumns(typeNames.length / 2);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setAdapter(adapter);
		return window;
	}

	/**
	 * Tab的点击事件处理
	 */
	public class TabClickListener implements OnClickListener {

		private int tabIndex = 0;

		public TabClickListener(int index) {
			tabIndex = index;
		}

		@Override
		public void onClick(View v) {
			// 已在第一个标签时再次点击不做切换
			if (tabIndex != 0 || currentTab != tabIndex) {
				tabPager.setCurrentItem(tabIndex);
			}
		}
	}

	/**
	 * 监听主页(ViewPager)翻页变化
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener { 

		final DecorCenter decorCenter = DecorCenter.this;

		@Override
		public void onPageSelected(int page) {

			// Offsets are measured from the start of the row: with tabWidth 216, moving from tab 1
			// to tab 3 slides from 216 to 648 pixels.
			int toX = tabWidth * page;
			int fromX = tabWidth * currentTab;
			Animation animation = new TranslateAnimation(fromX, toX, 0.0F, 0.0F);

			// previousTab and currentTab change only after fromX has been computed, because fromX
			// needs the old tab.
			previousTab = currentTab;
			currentTab = page;

			// Page 1 gets a refresh and a new title and hides the bottom bar, and its indicator
			// does not move.
			if (page == 1) {
				refreshTabs();
				updateTitle();
				setTabBarVisibility(View.GONE);
			} else {
				setTabBarVisibility(View.VISIBLE);
				// FillAfter keeps the indicator drawn at the end of the 150 ms slide while its
				// layout position stays at x 0, which is why each slide starts from the old tab's
				// absolute offset.
				animation.setFillAfter(true);
				animation.setDuration(150L);
				animation.setAnimationListener(new TabAnimationListener(this));
				currentTabIcon.startAnimation(animation);
			}
		}

		@Override
		public void onPageScrolled(int Tab, float moveTabWith, int nowPixel) {
		}

		@Override
		public void onPageScrollStateChanged(int State) {
		}
	}

	/***********************************************************************
	 **********************************************************************
	 **********************************************************************
	 ********************************内部类********************************
	 **********************************************************************
	 **********************************************************************/

	/**
	 * 标签项:底部图标 + 图标文本
	 */
	public static class TabItem {

		Context context; 					// 上下文对象
		Resources resources; 				// 全局的资源对象
		View itemView; 						// 标签项视图
		MyImageView iconView; 					// 标签图标
		TextView labelView; 				// 标签标题
		MyImageView maskView; 					// 蒙板
		int normalColor; 					// 普通颜色
		int selectedColor; 					// 选中颜色
		Bitmap normalIcon; 					// 平常的图标
		Bitmap selectedIcon; 				// 选中时的图标

		/**
		 * Finds the icon, label and mask inside the given item view. A null iconName leaves both
		 * bitmaps null, and a null title leaves the label text unchanged.
		 */
		public TabItem(Context context, View view, String iconName, String title) {
			this.context = context;
			itemView = view;
			resources = context.getResources();
			iconView = (MyImageView) view.findViewById(R.id.appitem_icon);
			labelView = (TextView) view.findViewById(R.id.appitem_text);
			maskView = (MyImageView) view.findViewById(R.id.appitem_mask);
			if (iconName != null) {
				normalIcon = Setting.readBitMap(context, iconName);
				selectedIcon = Setting.readBitMap(context, iconName + "");
				iconView.setImageBitmap(normalIcon);
			}
			if (title != null)
				labelView.setText(title);
		}

		public void setColors(int normalColor, int selectedColor) {
			this.normalColor = normalColor;
			this.selectedColor = selectedColor;
		}

		/**
		 * Swaps both the icon bitmap and the label color; setColors must run first, or both colors
		 * are 0, which is transparent.
		 */
		public void setSelectedState(boolean selected) {
			if (selected) {
				iconView.setImageBitmap(selectedIcon);
				labelView.setTextColor(selectedColor);
			} else {
				iconView.setImageBitmap(normalIcon);
				labelView.setTextColor(normalColor);
			}
		}
	}

	/***********************************************************************
	 **********************************************************************
	 **********************************************************************
	 ********************************ViewPager.Adapter********************************
	 **********************************************************************
	 **********************************************************************/
	
	/**
	 * 装扮中心页面适配器
	 */
	class DecorPagerAdapter extends FragmentPagerAdapter {
		
		DecorThemeFragment themeFragment; // 皮肤模块化
		DecorWallpaperFragment wallpaperFragment; // 图片模块化
		DecorFontFragment fontFragment; // 字体模块化		
		BaseFragment taskFragment; // 任务模块化
		StyleDiy styleFragment;

		public DecorPagerAdapter(FragmentManager fm) {
			super(fm);
			// Clears the list the FragmentManager reports, then creates new fragments for pages 0
			// to 4.
			if (fm.getFragments() != null) {
				fm.getFragments().clear();
			}
			themeFragment = new DecorThemeFragment(fm);
			styleFragment = new StyleDiy(fm);
			wallpaperFragment = new DecorWallpaperFragment(fm);
			fontFragment = new DecorFontFragment(fm);
			
			// The task fragment receives the user info read at construction; this adapter does not
			// rebuild it after a later login.
			UserInfo user = LoginActivity.getUserInfo(appContext);
			taskFragment = new DecorTaskInfoFragment(user);
			
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the same cached instance for each position every time. Positions 0 to 4 map
			// to theme, style, wallpaper, font and task, and any other position gives null.
			return position == 0 ? themeFragment : // 皮肤
				position == 1 ? styleFragment : // 个性化
				position == 2 ? wallpaperFragment :  // 壁纸
				position == 3 ? fontFragment : // 字体
				position == 4 ? taskFragment : null; // 任务资讯
		}

		@Override
		public int getCount() {
			// The page count follows the tab count; tabs beyond the fifth would get null
			// fragments.
			return tabItems.size();
		}
	}

	/**
	 * 专辑轮播的PagerAdapter
	 */
	public static class AlbumPagerAdapter extends PagerAdapter implements IconPagerAdapter {

		Context context;			
		int horizontalPadding;		
		int itemWidth;					// 每项的宽度
		int itemHeight;					// 每项的高度
		ArrayList<AlbumInfo> items; 	// 数据项数组
		final AQuery query; 			// 异步加载图片组件

		public AlbumPagerAdapter(Context context, ArrayList<AlbumInfo> items, int itemWidth, int itemHeight) {
			this.context = context;
			this.items = items;
			this.itemWidth = itemWidth;
			this.itemHeight = itemHeight;
			this.query = new AQuery(this.context);

			Resources resources = context.getResources();
			// Room left for borders and inner padding on both sides: with 10 pixels of content
			// padding and 5 of item padding, it is 30 pixels.
			this.horizontalPadding = resources.getDimensionPixelSize(R.dimen.decor_content_padding) * 2 // 左边边界 + 右边边界
				+ resources.getDimensionPixelSize(R.dimen.decor_item_padding) * 2; // 左边内边距 + 右边内边距
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is the inflated view itself, because instantiateItem returns the view it
			// added.
			return view == (View) object;
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public int getIconResId(int index) {
			return R.drawable.fos_common_indicator;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			
			// If inflation fails, null is returned and no view is added for this position.
			LinearLayout view = DecorHelper.inflateAlbumItemNoBottom(context);
			if (view == null)
				return null;
			
			ViewGroup.LayoutParams layoutParams;

			View albumLayout = view.findViewById(R.id.album_layout);
			layoutParams = albumLayout.getLayoutParams();
			layoutParams.width = itemWidth;
			albumLayout.setLayoutParams(layoutParams);

			View albumImage = view.findViewById(R.id.album_image);
			layoutParams = albumImage.getLayoutParams();
			layoutParams.height = itemHeight;
			// The image is narrower than its item by horizontalPadding: an item 524 wide with 30
			// pixels of padding gets a 494-pixel image.
			layoutParams.width = itemWidth - horizontalPadding;
			albumImage.setLayoutParams(layoutParams);

			// recycle points the shared AQuery at this view, so the id() lookups search inside it.
			AQuery query = this.query.recycle(view);
			// A position outside items still gets an empty page with no image or click listener.
			if (items != null && position < items.size()) {
				AlbumInfo albumInfo = items.get(position);

				// AQuery's image call with memory cache off and file cache on, scaled to
				// itemWidth, with no fallback image.
				query.id(R.id.album_image).image(albumInfo.imageUrl, false, true, itemWidth, 0, new AlbumImageCallback(this));
				view.setOnClickListener(new AlbumItemClickListener(this, albumInfo));
			}

			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so after recreation the pages are rebuilt from items.
			return null;
		}

	}

	/**
	 * Album表格视图Adapter
	 */
	public static class AlbumGridAdapter extends BaseAdapter {

		Context context; 		// 上下文对象
		int itemWidth; 			// 子项宽度
		int itemHeight; 		// 子项高度
		int horizontalPadding; 	// 水平方向占用的像素
		ArrayList<AlbumInfo> items; // 数据项集合
		final AQuery query; 		// 用于加载图片的网络组件

		public AlbumGridAdapter(Context context, ArrayList<AlbumInfo> items, int width, int height) {
			this.context = context;
			this.items = items;
			this.itemWidth = width;
			this.itemHeight = height;
			this.query = new AQuery(this.context);

			Resources resources = context.getResources();
			this.horizontalPadding = resources.getDimensionPixelSize(R.dimen.decor_content_padding) * 2 // 左边边界 + 右边边界
				+ resources.getDimensionPixelSize(R.dimen.decor_item_padding) * 2; // 左边内边距 + 右边内边距
		}

		@Override
		public int getCount() {
			// Null items count as an empty list.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			// Items are not exposed through getItem or getItemId; getView reads the list directly.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		/**
		 * 构建列表项视图并绑定数据
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;

			// Size and holder are set up only for a newly inflated view; recycled views keep
			// theirs and are only rebound below.
			if (view == null) {
				LinearLayout layout = DecorHelper.inflateAlbumItem(context);
				view = layout; 

				ViewGroup.LayoutParams layoutParams;

				// 析构出Album视图的内容,设置Album项宽度
				View albumLayout = view.findViewById(R.id.album_layout);
				layoutParams = albumLayout.getLayoutParams();
				layoutParams.width = itemWidth;
				albumLayout.setLayoutParams(layoutParams);

				// 设置Album项中图片的宽度与高度
				View albumImage = view.findViewById(R.id.album_image);
				layoutParams = albumImage.getLayoutParams();
				layoutParams.height = itemHeight;
				layoutParams.width = itemWidth - horizontalPadding;
				albumImage.setLayoutParams(layoutParams);

				AlbumViewHolder holder = new AlbumViewHolder();
				holder.image = (MyImageView) layout.findViewById(R.id.album_image);
				holder.titleView = (TextView) layout.findViewById(R.id.album_title);
				holder.cueView = (TextView) layout.findViewById(R.id.album_cue);
				view.setTag(holder);
			} 
			AQuery query = this.query.recycle(view);
			AlbumViewHolder holder = (AlbumViewHolder) view.getTag();

			AlbumInfo albumInfo = items.get(position);
			query.id(holder.titleView).text(albumInfo.title); 
			query.id(holder.cueView).text(albumInfo.content); 

			// When an album has no image URL, the preview URL is built from its dir; dir xyz gives
			// baseUrl plus Resource/WallPaperSubject/xyz/preview.png.
			String imageURL = albumInfo.imageUrl != null ? albumInfo.imageUrl : DecorHelper.buildWallpaperPreviewUrl(albumInfo.dir);
			query.id(holder.image).image(imageURL, false, true, itemWidth, 0, new DecorItemImageCallback(this));

			view.setClickable(true);
			// A new listener is attached on every bind, so a recycled view always opens the album
			// it now shows.
			view.setOnClickListener(new DecorItemClickListener(this, albumInfo));

			return view;
		}

		private class AlbumViewHolder {
			MyImageView image; 				// 图片视图
			TextView titleView; 		// 标题视图
			TextView cueView; 			// 提示视图
		}
	}

	/**
	 * 提供可复用的一些解析函数
	 */
	public static class DecorHelper {

		/**
		 * 产生Album项的视图结构
		 */
		public static LinearLayout inflateAlbumItem(Context context) {
			// Returns null when inflation throws; callers must check the result.
			LinearLayout view =	null;
			try {
				view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fos_decor_item_album, null);
			} catch (Exception e) { 
			}
			return view;
		}

		/**
		 * 隐藏底部区域的Album项视图结构
		 */
		public static LinearLayout inflateAlbumItemNoBottom(Context context) {
			LinearLayout view = null;
			try {
				view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fos_decor_item_album, null);
				// Hides the album_bottom section; if that view is missing, the exception makes
				// this method return null.
				View bottom = view.findViewById(R.id.album_bottom);
				bottom.setVisibility(View.GONE);
			} catch (Exception e) { 
				view = null;
			}
			return view;
		}

		/**
		 * 皮肤项的视图结构
		 */
		public static LinearLayout inflateThemeItem(Context context) {
			LinearLayout view = null;
			try {
				view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fos_decor_item_theme, null);
			} catch (Exception e) { 
			}
			return view;
		}

		/**
		 * 图片项的视图结构
		 */
		public static LinearLayout inflateWallpaperItem(Context context) {
			LinearLayout view = null;
			try {
				view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fos_decor_item_wallpaper, null);
			} catch (Exception e) {
			}
			return view;
		}

		/**
		 * 图标项视图的布局结构
		 */
		public static ViewGroup inflateIconItem(Context context) {
			ViewGroup view = null;
			try {
				view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fos_common_icon_item_s, null);
			} catch (Exception e) {
			}
			return view;
		}

		/**
		 * 构建获取皮肤列表的地址
		 * @param theme 类型
		 * @param typeText 颜色
		 * @param keyword 关键字
		 * @param page 查看页号
		 * @param pageSize 每页的大小
		 * @param style 风格
		 * @param userName 用户名
		 */
		public static String buildThemeListUrl(String theme, String typeText, String keyword,
				int page, int pageSize, String style,String userName) {
			
			// With styles disabled, the style is replaced by an empty string, which still passes
			// the null check below, so a style parameter is still added.
			if( !styleEnabled ) {
				style = "";
			}
			
			// Parameters are added in a fixed order: type, color, key, page, pagesize, userName,
			// style. With all text null and styleEnabled on, page 0 and pageSize 20 give
			// listServerUrl plus tools/GetThemeList.aspx?page=0&pagesize=20.
			ArrayList<String> paras = new ArrayList<String>();
			if (theme != null)
				paras.add("type=" + Setting.urlEncode(theme));
			if (typeText != null) 
				paras.add("color=" + Setting.urlEncode(typeText)); 
			if (keyword != null)  
				paras.add("key=" + Setting.urlEncode(keyword)); 
			if (page >= 0) 
				paras.add("page=" + page); 
			if (pageSize >= 0) 
				paras.add("pagesize=" + pageSize); 
			// userName is appended as given, without the urlEncode applied to the other text
			// values.
			if(userName != null ) 
				paras.add("userName="+ userName); 
			if(style != null ) 
				paras.add("style="+ Setting.urlEncode(style)); 

			StringBuffer buffer = new StringBuffer();
			buffer.append(Setting.listServerUrl + "tools/GetThemeList.aspx"); 
			// The first parameter gets a question mark and each later one an ampersand; with no
			// parameters the bare endpoint is returned.
			for (int i = 0; i < paras.size(); i++)  { 
				if (i == 0) 
					buffer.append("?" + paras.get(i));
				else 
					buffer.append("&" + paras.get(i));
			}
			// Logs the full list URL at debug level under the DecorTrace tag.
			Log.d("DecorTrace", "ThemeListURL = " + buffer.toString());
			return buffer.toString();
		}

		/**
		 * 构建,获取皮肤主题分组
		 * @param style 风格
		 * @param page 页面
		 * @param pageSize 页面尺寸
		 */
		public static String buildThemeSubjectUrl(String style, int page, int pageSize) {

			// Uses Setting.baseUrl, while the theme and font list builders use listServerUrl.
			ArrayList<String> paras = new ArrayList<String>();
			if (style != null)
				paras.add("style=" + Setting.urlEncode(style));
			if (page >= 0) 
				paras.add("page=" + page);
			if (pageSize >= 0) 
				paras.add("pagesize=" + pageSize);

			StringBuffer buffer = new StringBuffer();
			buffer.append(Setting.baseUrl + "tools/GetThemeSubjectList.aspx");
			for (int i = 0; i < paras.size(); i++) {
				if (i == 0)
					buffer.append("?" + paras.get(i));
				else
					buffer.append("&" + paras.get(i));
			}
			return buffer.toString();
		}

		/**
		 * 构建获取壁纸专题列表的地址
		 * @param albumPage
		 * @param albumSize
		 * @return
		 */
		public static String buildWallpaperSubjectUrl(int albumPage, int albumSize) {

			// A negative page or page size leaves that parameter out; both negative gives the bare
			// subject-list endpoint.
			ArrayList<String> paras = new ArrayList<String>();
			if (albumPage >= 0)
				paras.add("page=" + albumPage);
			if (albumSize >= 0)
				paras.add("pagesize=" + albumSize);

			StringBuffer buffer = new StringBuffer();
			buffer.append(Setting.baseUrl + "tools/GetWallPaperSubjectList.aspx");
			for (int i = 0; i < paras.size(); i++) {
				if (i == 0)
					buffer.append("?" + paras.get(i));
				else
					buffer.append("&" + paras.get(i));
			}
			return buffer.toString();
		}

		/**
		 * 关键词GetKeywordList.aspx
		 * */
		public static String buildKeywordUrl(int pagesize) {

			// A page size of 10 gives baseUrl plus tools/GetKeywordList.aspx?pagesize=10; a
			// negative size gives no query string.
			ArrayList<String> paras = new ArrayList<String>();
			if (pagesize >= 0)
				paras.add("pagesize=" + pagesize);

			StringBuffer buffer = new StringBuffer();
			buffer.append(Setting.baseUrl + "tools/GetKeywordList.aspx");
			for (int i = 0; i < paras.size(); i++) {
				if (i == 0) {
					buffer.append("?" + paras.get(i));
				} else {
					buffer.append("&" + paras.get(i));
				}
			}
			return buffer.toString();
		}

		/**
		 * 壁纸,获取壁纸列表
		 * @param type 类型
		 * @param wallpaperPage 页面页号
		 * @param wallpaperSize 页面尺寸
		 * @return
		 */
		public static String buildWallpaperUrl(String type, int wallpaperPage, int wallpaperSize) {
			// Only type is URL-encoded; page and pagesize are added only when zero or more.
			ArrayList<String> paras = new ArrayList<String>();
			if (type != null)
				paras.add("type=" + Setting.urlEncode(type));
			if (wallpaperPage >= 0)
				paras.add("page=" + wallpaperPage);
			if (wallpaperSize >= 0)
				paras.add("pagesize=" + wallpaperSize);

			StringBuffer buffer = new StringBuffer();
			buffer.append(Setting.baseUrl + "tools/GetWallpaperList.aspx");
			for (int i = 0; i < paras.size(); i++) {
				if (i == 0)
					buffer.append("?" + paras.get(i));
				else
					buffer.append("&" + paras.get(i));
			}
			return buffer.toString();
		}

		/**
		 * 壁纸，获取专题壁纸的图片列表
		 * */
		public static String buildWallpaperSubjectImageUrl(String dir, int page, int pagesize) {
			ArrayList<String> paras = new ArrayList<String>();
			// dir is appended as given, without encoding.
			if (dir != null)
				paras.add("dir=" + dir);
			if (page >= 0)
				paras.add("page=" + page);
			if (pagesize >= 0)
				paras.add("pagesize=" + pagesize);

			StringBuffer buffer = new StringBuffer();
			buffer.append(Setting.baseUrl + "tools/GetWallPaperSubjectImageList.aspx");
			for (int i = 0; i < paras.size(); i++) {
				if (i == 0)
					buffer.append("?" + paras.get(i));
				else
					buffer.append("&" + paras.get(i));
			}
			return buffer.toString();
		}
		/**
		 * 构建主题小略缩图,ie:s_01.jpg.
		 */
		public static String buildThemeSmallThumbUrl(String name) {
			// Package abc gives baseUrl plus ThemeFile/abc/Thumb/s_01.jpg.
			return Setting.baseUrl + "ThemeFile/" + name
					+ "/Thumb/s_01.jpg";
		}

		/**
		 * 构建主题略缩图,ie:01.jpg.
		 */
		public static String buildThemeThumbUrl(String name) {
			// Same folder as the small thumbnail, but the file is 01.jpg.
			return Setting.baseUrl + "ThemeFile/" + name +"/Thumb/01.jpg"; 
		}

		/**
		 *构建主题略缩图,ie:03.jpg.
		 */
		public static String buildThemeThumbUrl03(String name) {
			return Setting.baseUrl + "ThemeFile/" + name+"/Thumb/03.jpg";
		}

		/**
		 * 建立资源,ie:hh_name.jpg
		 * @param parent 父级
		 * @param dir 目录
		 * @param file 文件名
		 */
		public static String buildResourceSmallUrl(String parent, String dir, String file) {
			// Parent p, dir d and file f give baseUrl plus Resource/p/d/small/hh_f.jpg.
			return Setting.baseUrl + "Resource/" + parent + "/" + dir
					+ "/small/hh_" + file + ".jpg";
		}

		/**
		 *构建路径,ie:name.jpg
		 *@param parent 父级
		 *@param dir 目录
		 *@param file 文件名 
		 */
		public static String buildResourceUrl(String parent, String dir, String file) {
			// Full-size counterpart of buildResourceSmallUrl, without the small folder and the hh_
			// prefix.
			return Setting.baseUrl + "Resource/" + parent + "/" + dir
					+ "/" + file + ".jpg";
		}

		/**
		 * 建立资源,ie:hh_name.jpg
		 * @param dir 壁纸目录
		 * @param photo 壁纸文件名
		 */
		public static String buildWallpaperSubjectSmallUrl(String dir, String photo) {
			// The subject folder is fixed here; dir d and photo f give
			// Resource/WallPaperSubject/d/small/hh_f.jpg.
			return Setting.baseUrl + "Resource/WallPaperSubject/" + dir
					+ "/small/hh_" + photo + ".jpg";
		}

		/**
		 *构建壁纸路径,ie:photo.jpg
		 * @param dir 壁纸目录 
		 * @param photo 壁纸文件名 
		 */
		public static String buildWallpaperPhotoUrl(String dir, String photo) { 
			// Full-size counterpart of buildWallpaperSubjectSmallUrl.
			return Setting.baseUrl + "Resource/WallPaperSubject/" + dir
					+ "/" + photo + ".jpg";
		}

		/*
		 * 获取壁纸预览路径,ie:preview.png
		 * @param dir 壁纸目录
		 */
		public static String buildWallpaperPreviewUrl(String dir) {
			return Setting.baseUrl + "Resource/WallPaperSubject/" + dir
					+ "/preview.png";
		}

		/**
		 * 获取字体列表
		 * @param page 如果是<0, 不用传此参数
		 * @param pageSize 如果是<0, 不用传此参数
		 */
		public static String buildFontListUrl(Context context,int page, int pageSize, String type) {

			// type and UserName are added only when non-empty, while page and pagesize are added
			// only when zero or more. getUserInfo must not return null here, because its userName
			// is read directly.
			ArrayList<String> paras = new ArrayList<String>();
			if (page >= 0)
				paras.add("page=" + page);
			if (pageSize >= 0)
				paras.add("pagesize=" + pageSize);
			if (!TextUtils.isEmpty(type))
				paras.add("type=" + type);
			// The current user's name rides on every font list request when one is available.
			String UserName = LoginActivity.getUserInfo(context).userName;
			if (!TextUtils.isEmpty(UserName))
				paras.add("UserName=" + UserName);

			StringBuffer buffer = new StringBuffer();
			buffer.append(Setting.listServerUrl + "tools/GetFontList.aspx");
			for (int i = 0; i < paras.size(); i++) {
				if (i == 0)
					buffer.append("?" + paras.get(i));
				else
					buffer.append("&" + paras.get(i));
			}
			return buffer.toString();
		}

		/**
		 * 构建字体样式,ie:fontname.jpg
		 * @param name 字体名字
		 */
		public static String buildFontImageUrl(String name) {
			// name must not be null; every plus sign in it is replaced with %20 before .jpg is
			// appended.
			return Setting.baseUrl + "Resource/Fonts/" + name.replace("+", "%20")
					+ ".jpg";
		}

		/**
		 * 构建URL,获取自定义主题的详细信息
		 * @param theme 皮肤名称
		 * @param Context
		 */
		public static String buildThemeDetailUrl(String theme, Context context) {

			// The theme text goes after the question mark exactly as given, not as a key=value
			// pair, so the caller supplies the whole first parameter.
			ArrayList<String> paras = new ArrayList<String>();
			if (theme != null)
				paras.add(theme + "");
			String UserName = LoginActivity.getUserInfo(context).userName;
			if (!TextUtils.isEmpty(UserName))
				paras.add("UserName=" + UserName);

			StringBuffer buffer = new StringBuffer();
			buffer.append(Setting.baseUrl + "tools/GetThemeDetail.aspx");
			for (int i = 0; i < paras.size(); i++) {
				if (i == 0)
					buffer.append("?" + paras.get(i));
				else
					buffer.append("&" + paras.get(i));
			}
			return buffer.toString();
		}

		/**
		 * 获取评论列表
		 * @param theme 主题名称
		 * @param page 页号
		 * @param pageSize 页面尺寸
		 * @return
		 */
		public static String buildCommentListUrl(String theme, int page, int pageSize) {

			// As in buildThemeDetailUrl, the theme text is the raw first parameter, followed by
			// page and pagesize when they are zero or more.
			ArrayList<String> paras = new ArrayList<String>();
			if (theme != null)
				paras.add(theme + "");
			if (page >= 0)
				paras.add("page=" + page);
			if (pageSize >= 0)
				paras.add("pagesize=" + pageSize);

			StringBuffer buffer = new StringBuffer();
			buffer.append(Setting.baseUrl + "tools/GetCommentList.aspx");
			for (int i = 0; i < paras.size(); i++) {
				if (i == 0)
					buffer.append("?" + paras.get(i));
				else
					buffer.append("&" + paras.get(i));
			}
			return buffer.toString();
		}

		/**
		 * 根据Function生成URL
		 * @param function
		 * @param para1
		 * @param para2
		 * @param para3
		 * @param para4
		 * @return
		 */
		public static String buildFunctionUrl(String function, String para1, String para2, String para3, String para4) {
			// Parameters appear in the order function, para1 to para4, unencoded, and a null value
			// is left out entirely.
			ArrayList<String> paras = new ArrayList<String>();
			if (function != null)
				paras.add("function=" + function);
			if (para1 != null)
				paras.add("para1=" + para1);
			if (para2 != null)
				paras.add("para2=" + para2);
			if (para3 != null)
				paras.add("para3=" + para3);
			if (para4 != null)
				paras.add("para4=" + para4);

			StringBuffer buffer = new StringBuffer();
			buffer.append(Setting.baseUrl + "tools/Functions.aspx");
			for (int i = 0; i < paras.size(); i++) {
				if (i == 0)
					buffer.append("?" + paras.get(i));
				else
					buffer.append("&" + paras.get(i));
			}
			return buffer.toString();
		}

		/**
		 * 根据Function生成PARAMS
		 * @param function
		 * @param para1
		 * @param para2
		 * @param para3
		 */
		public static Map<String, Object> buildFunctionParams(String function, String para1, String para2,
				String para3) {
			// Builds the same fields as a map instead of a URL, without para4; a null value is
			// left out of the map rather than mapped to null.
			Map<String, Object> params = new HashMap<String, Object>();
			if (function != null)
				params.put("function", function);
			if (para1 != null)
				params.put("para1", para1);
			if (para2 != null)
				params.put("para2", para2);
			if (para3 != null)
				params.put("para3", para3);
			return params;
		}

		/**
		 * 解析 Theme
		 *
		 * @param root
		 * @param items
		 */
		public static String parseThemeList(XmlDom root, ArrayList<ThemeInfo> items) {

			// count is returned as the raw text of the count tag. items is cleared first, so
			// afterwards it holds only this reply's themes.
			String count = root.text("count");
			List<XmlDom> children = root.tags("theme");

			items.clear();
			for (XmlDom child : children) {
				// Prepare data
				ThemeInfo theme = new ThemeInfo();
				theme.id = child.text("id");
				theme.code = child.text("code");
				theme.title = child.text("title");
				theme.packageName = child.text("package");
				theme.status = child.text("status");
				theme.iconUrl = child.text("");
				theme.resource = child.text("resource");

				String modou = child.text("modou");

				theme.price = StringUtils.normalizeNumber(child.text("Price"));
				if (!TextUtils.isEmpty(modou)) {
					// A modou that is not empty and not numeric throws NumberFormatException out
					// of this method, leaving items with only the themes parsed so far.
					theme.modou = Integer.parseInt(modou);
				}

				theme.favorableModou = StringUtils.parseInt(child.text("Favorablemodou"));

				theme.favorablePrice = StringUtils.normalizeNumber(child.text("FavorablePrice"));
				theme.goldRatio = StringUtils.normalizeNumber(child.text("GoldRatio"));
				theme.diamondsRatio = StringUtils.normalizeNumber(child.text("DiamondsRatio"));

				// Save the thumbnail image
				String url = buildThemeSmallThumbUrl(theme.packageName);
				theme.thumbUrl = url;

				items.add(theme);
			}

			return count;
		}

		/**
		 * 解析Album
		 *
		 * @param root
		 * @param items
		 */
		public static void parseAlbumList(XmlDom root, ArrayList<AlbumInfo> items, String parent) {
			// items is cleared first and refilled with one AlbumInfo per subject tag, each tagged
			// with the caller's parent.
			List<XmlDom> children = root.tags("subject");

			items.clear();
			for (XmlDom child : children) {
				try {
					AlbumInfo album = new AlbumInfo();
					album.title = child.text("title");
					album.content = child.text("content");
					album.imageUrl = child.text("");
					album.dir = child.text("dir");
					album.key = child.text("key");
					album.parent = parent;
					items.add(album);
				} catch (NumberFormatException ex) {
				}
			}
		}

		/**
		 * 获取订阅KeyWord
		 * */
		public static void parseKeywords(XmlDom root, ArrayList<String> items) {
			// Collects only each keyword's title text, replacing the list's previous contents.
			List<XmlDom> children = root.tags("keyword");
			items.clear();
			for (XmlDom child : children) {
				try {
					items.add(child.text("title"));
				} catch (NumberFormatException ex) {
				}
			}
		}

		/**
		 * 解析主题详情
		 * @param root 数据对象
		 * @param des 目标对象
		 */
		public static void parseThemeDetail(XmlDom root, ThemeDetail des) {
			// Fills des in place. modou and isFavorite keep their previous values when their tags
			// are empty, and non-numeric text there throws after the text fields are already set.
			des.id = root.text("id");
			des.code = root.text("code");
			des.title = root.text("title");
			des.content = root.text("content");
			des.packageName = root.text("package");
			des.iconUrl = root.text(""); 
			des.nickName = root.text("NickName");
			des.userName = root.text("UserName");
			des.filePath = root.text("FilePath");
			des.keyword = root.text("Keyword");
			des.downloadNum = root.text("DownloadNum");
			des.status = root.text("status");
			des.attention = root.text("Attention");
			des.publishDate = root.text("PublishDate");
			des.fileSize = root.text("FileSize");

			des.price = StringUtils.normalizeNumber(root.text("Price"));
			des.favorableModou = StringUtils.parseInt(root.text("Favorablemodou"));
			des.favorablePrice = StringUtils.normalizeNumber(root.text("FavorablePrice"));
			des.goldRatio = StringUtils.normalizeNumber(root.text("GoldRatio"));
			des.diamondsRatio = StringUtils.normalizeNumber(root.text("DiamondsRatio"));

			String modouString = root.text("modou");
			des.resource = root.text("resource");

			String favoriteString = root.text("IsFavorites");

			if (!TextUtils.isEmpty(modouString))
				des.modou = Integer.parseInt(modouString);
			if (!TextUtils.isEmpty(favoriteString))
				des.isFavorite = Integer.parseInt(favoriteString);
		}

		/**
		 * 读取节点文本
		 * @param root 数据对象
		 * @param des 目标对象
		 */
		public static void parseText(XmlDom root, TextResult des) {
			// Copies the whole text of the node into des.
			des.text = root.text();
		}

		/**
		 *壁纸列表
		 */
		public static String parseWallpapers(XmlDom root, ArrayList<FontInfo> items, String dir,
				String dirName) {

			// count is returned as text, and items is cleared before parsing.
			String count = root.text("count");

			List<XmlDom> children = root.tags("wallpaper");

			items.clear();
			for (XmlDom child : children) {
				FontInfo wallpaper = new FontInfo();
				// A null dir makes each entry use its own ParentDirName tag; otherwise every entry
				// shares the given dir.
				if (dir == null) {
					wallpaper.parentDir =
							child.text("ParentDirName");
				} else {
					wallpaper.parentDir = dir;
				}

				String name = child.text("PhotoName");
				wallpaper.fileName = name;

				// A null dirName selects the Resource URLs built from parent, dir and photo; a
				// given dirName selects the WallPaperSubject URLs, and parentDir is then not used
				// for them.
				if (dirName == null) {
					name = child.text("DirName");
					wallpaper.dirName = name;

					wallpaper.thumbUrl = buildResourceSmallUrl(wallpaper.parentDir, wallpaper.dirName, wallpaper.fileName);
					wallpaper.imageUrl = buildResourceUrl(wallpaper.parentDir, wallpaper.dirName,
							wallpaper.fileName);
				} else {
					wallpaper.dirName = dirName;
					wallpaper.thumbUrl = buildWallpaperSubjectSmallUrl(wallpaper.dirName, wallpaper.fileName);
					wallpaper.imageUrl = buildWallpaperPhotoUrl(wallpaper.dirName, wallpaper.fileName);
				}

				wallpaper.downloadNum = child.text("DownloadNum");

				items.add(wallpaper);
			}

			return count;
		}

		/**
		 * 解析 Fonts
		 *
		 * @param root
		 * @param items
		 */
		public static String parseFonts(XmlDom root, ArrayList<ThemeInfo> items) {

			// Font list parse: count is returned as text, and items is cleared and refilled as
			// ThemeInfo entries.
			String count = root.text("count");

			List<XmlDom> children = root.tags("font");

			items.clear();
			for (XmlDom child : children) {
				// Prepare data
				ThemeInfo font = new ThemeInfo();
				font.title = child.text("FontName");

				// Save the thumbnail image
				String url = buildFontImageUrl(Setting.urlEncode(font.title));
				font.thumbUrl = url;

				font.price = StringUtils.normalizeNumber(child.text("Price"));		
				font.favorableModou = StringUtils.parseInt(child.text("Favorablemodou"));
				font.favorablePrice = StringUtils.normalizeNumber(child.text("FavorablePrice"));
				font.goldRatio = StringUtils.normalizeNumber(child.text("GoldRatio"));
				font.diamondsRatio = StringUtils.normalizeNumber(child.text("DiamondsRatio"));								

				String Modou = child.text("Modou");

				font.modou = StringUtils.parseInt(Modou);

				// 标记为字体
				font.status = "font_flag";

				items.add(font);
			}

			return count;
		}
	}

	/**
	 * 数据Theme模型
	 */
	public static class ThemeInfo {		
		public String id, code; 		// 编号
		public String thumbUrl; 		// 缩略图
		public String title; 		// 标题
		public String packageName; 		// 路径包名
		public String iconUrl;
		public String status; 		// 主题状态
		public String resource;		// 资源
		public int modou; 			// 原魔豆
		public int favorableModou; 			// 特惠魔豆
		/**
		 * Kept as text; openTheme parses it and treats exactly 0 as free.
		 */
		public String price;		// 原价
		public String favorablePrice;		// 特惠价格
		public String goldRatio;		// 金币比例	
		public String diamondsRatio;		// 钻石比例		
	}

	/**
	 *数据类型Album
	 */
	public static class AlbumInfo {

		String imageUrl; // 图片地址
		String title; // 标题
		String content; // 内容
		String key; // 关键字
		String dir; // 目录
		String parent; // 父级
	}

	/**
	 *数据类型壁纸
	 */
	public static class FontInfo {

		/**
		 * parseWallpapers fills the first six fields; code, filePath and flag are not set anywhere
		 * in this class.
		 */
		public String parentDir; // 父级目录
		public String dirName; // 当前目录
		public String fileName; // 文件名
		public String downloadNum; // 下载次数
		public String thumbUrl; // 缩略图
		public String imageUrl; // 图片路径
		public String code; // 字体名 (downloaded font)
		public String filePath; // 字体文件路径 (font file path)
		public String flag; // 字体标记 (the font list's id/package of the font)
	}

	/**
	 * 本地字体: name, the file to apply (fileName) and its path ("mrbz" = the system font)
	 */
	public static class LocalFontInfo {
		public String name;
		public String fileName;
		public String path;
	}

	

	/**
	 * 数据类型Theme 详情
	 */
	public static class ThemeDetail {
		public String id, code; 		// 编号

		public String packageName; 		// 包名
		public String title; 		// 标题
		public String content; 		// 内容
		public String attention; 		// 关注
		public String keyword; 		// 关键字
		public String downloadNum; 		// 下载次数
		public String publishDate; 		// 发表日期
		public String fileSize; 		// 文件大小
		public String nickName; 		// 发表昵称
		public String userName; 		// 发表用户名
		public String filePath; 		// 文件路径
		public String iconUrl;
		/**
		 * Parsed from the IsFavorites tag, and 0 when the tag is empty.
		 */
		public int isFavorite; 			// 是否收藏
		public String status; 		// 主题状态
		public String resource; 		// 资源
		public int modou; 			// 需要魔豆
		public int favorableModou; 			// 特惠魔豆
		public String price; 		// 原价
		public String favorablePrice; 		// 特惠价格
		public String goldRatio; 		// 金币比例
		public String diamondsRatio;	    // 钻石比例
	}

	/**
	 *用于Theme支付的数据类型
	 */
	public static class PurchaseInfo {

		/**
		 * Copies the list fields, thumbUrl included; userName stays null on this path.
		 */
		public PurchaseInfo(ThemeInfo theme) {

			this.title = theme.title;
			this.packageName = theme.packageName;
			this.iconUrl = theme.iconUrl;
			this.favorableModou = theme.favorableModou;
			this.modou = theme.modou;
			this.status = theme.status;
			this.thumbUrl = theme.thumbUrl;

		}

		/**
		 * Copies the detail fields, userName included; thumbUrl stays null, because ThemeDetail
		 * has none.
		 */
		public PurchaseInfo(ThemeDetail theme) {

			this.title = theme.title;
			this.packageName = theme.packageName;
			this.iconUrl = theme.iconUrl;
			this.favorableModou = theme.favorableModou;
			this.modou = theme.modou;
			this.userName = theme.userName;
			this.status = theme.status;
		}

		public String title; 		// 主题标题
		public String packageName; 		// 主题包名
		public String iconUrl;
		public int favorableModou; 			// 特惠魔豆
		public int modou; 			// 原魔豆
		public String userName; 		// 发表用户名
		public String status; 		// 主题状态
		public String thumbUrl; 		// 缩略图
	}

	/**
	 * 皮肤项的适配器
	 */
	public static class ThemeGridAdapter extends BaseAdapter {

		Context context; 				// 上下文对象
		ArrayList<ThemeInfo> items; 	// 皮肤项的数据集合
		int itemWidth; 					// 子项的宽度
		int itemHeight; 				// 图片的高度
		final AQuery query; 			// AQuery的网络组件

		public ThemeGridAdapter(Context context, ArrayList<ThemeInfo> items, int itemWidth, int itemHeight) {
			this.context = context;
			this.items = items;
			this.itemWidth = itemWidth;
			this.itemHeight = itemHeight;
			this.query = new AQuery(this.context);
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		/**
		 * 构建视图的显示与交互
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view = convertView;

			if (view == null) {

				LinearLayout layout = DecorHelper.inflateThemeItem(context);
				view = layout;
				// Returns null for this position if inflation fails.
				if (view == null)
					return null;

				// 设置internet图片控件的高度
				View theme_image = layout.findViewById(R.id.theme_image);
				ViewGroup.LayoutParams layoutParams = theme_image.getLayoutParams();
				layoutParams.height = itemHeight;
				theme_image.setLayoutParams(layoutParams);

				ThemeViewHolder holder = new ThemeViewHolder();
				holder.image = (MyImageView) layout.findViewById(R.id.theme_image);
				holder.titleView = (TextView) layout.findViewById(R.id.theme_name);
				holder.bottomLayout = (LinearLayout) layout.findViewById(R.id.bottom);

				// AbsListView layout params fix the cell width at itemWidth, so grid cells match
				// the sizes the caller passed in.
				layout.setLayoutParams(new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT));
				view.setTag(holder);
			} 

			AQuery query = this.query.recycle(view);
			ThemeInfo theme = items.get(position);
			ThemeViewHolder holder = (ThemeViewHolder) view.getTag();

			query.id(holder.image).image(theme.thumbUrl, false, true, itemWidth, 0, new ListImageCallback(this));
			query.id(holder.titleView).text(theme.title);

			view.setClickable(true);
			// Two listeners: one on the whole item and another on its bottom area, each given the
			// theme bound to this position.
			view.setOnClickListener(new WallpaperTagClickListener(this, theme));
			query.id(holder.bottomLayout).clickable(true).clicked(new WallpaperTagClickListener2(this, theme));
			return view;
		}

		/**
		 * 自定义皮肤的视图对象
		 */
		private class ThemeViewHolder {
			MyImageView image; // 图标视图
			TextView titleView; // 主题标题
			LinearLayout bottomLayout;  // 底部视图
		}
	}

	/**
	 * Grid adapter for wallpaper entries stored as FontInfo: it binds each thumbUrl and attaches a
	 * detail click listener per item.
	 */
	public static class WallpaperAdapter extends BaseAdapter {

		Context context;  
		ArrayList<FontInfo> items;
		int itemWidth;
		int itemHeight;
		final AQuery query; 

		public WallpaperAdapter(Context context, ArrayList<FontInfo> items, int itemWidth, int itemHeight) {
			this.context = context;
			this.items = items;
			this.itemWidth = itemWidth;
			this.itemHeight = itemHeight;
			this.query = new AQuery(this.context);
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		/**
		 * 构建壁纸项视图并绑定数据
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;

			if (view == null) {
				LinearLayout layout = DecorHelper.inflateWallpaperItem(context);
				view = layout; 

				ViewGroup.LayoutParams layoutParams; 

				View imageView = layout.findViewById(R.id.image);
				layoutParams = imageView.getLayoutParams();
				layoutParams.height = itemHeight;
				imageView.setLayoutParams(layoutParams);

				// The cell is fixed at itemWidth wide with wrap-content height, while the image
				// inside it has the given itemHeight.
				layout.setLayoutParams(new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT));

				WallpaperViewHolder holder = new WallpaperViewHolder();
				holder.image = (MyImageView) layout.findViewById(R.id.image);
				layout.setTag(holder);
				layout.setClickable(true);
			} 

			AQuery query = this.query.recycle(view);
			FontInfo wallpaper = items.get(position);

			WallpaperViewHolder holder = (WallpaperViewHolder) view.getTag();
			query.id(holder.image).image(wallpaper.thumbUrl, false, true, itemWidth, 0, new SafeImageCallback2(this));
			// A new listener is attached on every bind, so recycled cells open the wallpaper they
			// now show.
			view.setOnClickListener(new WallpaperDetailClickListener(this, wallpaper));

			return view;
		}

		private class WallpaperViewHolder {

			MyImageView image; // 图片视图
		}
	}

	/**
	 * List adapter for ThemeInfo entries: the item opens a detail view and the bottom area starts
	 * a download, each through its own listener.
	 */
	public static class ThemeListAdapter extends BaseAdapter implements OnClickListener {

		final AQuery query; 
		Context context; 
		int itemWidth; 
		int itemHeight; 
		ArrayList<ThemeInfo> items; 

		public ThemeListAdapter(Context context, ArrayList<ThemeInfo> items, int itemWidth, int itemHeight) {
			this.context = context;
			this.items = items;
			this.itemWidth = itemWidth;
			this.itemHeight = itemHeight;
			this.query = new AQuery(this.context);
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		/**
		 * 构建列表项视图并绑定数据
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;

			if (view == null) {

				LinearLayout layout = DecorHelper.inflateThemeItem(context);
				view = layout;
				if (view == null)
					return null;

				// 设置internet图片控件的高度
				View theme_image = layout.findViewById(R.id.theme_image);
				ViewGroup.LayoutParams layoutParams = theme_image.getLayoutParams();
				layoutParams.height = itemHeight;
				theme_image.setLayoutParams(layoutParams);	

				layout.setLayoutParams(new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT));

				ThemeListViewHolder holder = new ThemeListViewHolder();
				holder.image = (MyImageView) layout.findViewById(R.id.theme_image);
				holder.titleView = (TextView) layout.findViewById(R.id.theme_name);
				holder.bottomLayout = (LinearLayout) layout.findViewById(R.id.bottom);
				view.setTag(holder);

				// Made clickable once at inflation; the click listener itself is replaced on each
				// bind.
				layout.setClickable(true);
			} 

			AQuery query = this.query.recycle(view);
			ThemeInfo theme = items.get(position);

			ThemeListViewHolder holder = (ThemeListViewHolder) view.getTag();
			query.id(holder.image).image(theme.thumbUrl, false, true, itemWidth, 0, new SafeImageCallback(this));
			query.id(holder.titleView).text(theme.title);
			view.setOnClickListener(new DecorDetailClickListener(this, theme));
			query.id(holder.bottomLayout).clickable(true).clicked(new ThemeDownloadClickListener(this, theme));
			return view;
		}

		/**
		 * Does nothing; clicks go to the per-view listeners set in getView.
		 */
		@Override
		public void onClick(View v) {
		}

		/**
		 * 自定义列表项的视图结构
		 */
		private class ThemeListViewHolder {
			MyImageView image; // 图标视图
			TextView titleView; // 主题标题
			LinearLayout bottomLayout;  // 底层标签视图
		}
	}

	/**
	 * 请求结果的回调
	 */
	public interface ThemeCallback {
		/**
		 * Passed into sendGiftTask and sendGiftOther, whose network callbacks receive it.
		 */
		public void onSuccess();
		public void onFailure();
	}

	/**
	 *保存返回的文本
	 */
	public static class TextResult {

		/**
		 * Filled by parseText with the node's whole text.
		 */
		String text;
	}
	
	/**
	 * 风格及壁纸分类选择项
	 */
	public static class StyleItem {

		/**
		 * Style items set iconRes, title, typeId and style; wallpaper category items set iconRes,
		 * title and typeKey, leaving typeId 0 and style null.
		 */
		int iconRes;		// 图标资源
		String title;		// 名称
		int typeId;			// 风格编号
		String style;		// 风格
		String typeKey;		// 壁纸分类键
	}

	/**
	 * 主题风格选择弹窗的适配器
	 */
	public static class StyleGridAdapter extends BaseAdapter {

		/**
		 * Set by createThemeStylePopup right after construction, so the adapter holds the window
		 * it belongs to.
		 */
		PopupWindow popupWindow;
		Context context;
		ArrayList<StyleItem> items;
		final AQuery query;

		public StyleGridAdapter(Context context, ArrayList<StyleItem> items) {
			this.context = context;
			this.items = items;
			this.query = new AQuery(this.context);
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		public void setPopupWindow(PopupWindow popupWindow) {
			this.popupWindow = popupWindow;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			if (view == null) {
				ViewGroup group = DecorHelper.inflateIconItem(context);
				view = group;
				group.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				StyleViewHolder holder = new StyleViewHolder();
				holder.icon = (MyImageView) group.findViewById(R.id.appitem_icon);
				holder.titleView = (TextView) group.findViewById(R.id.appitem_text);
				group.setTag(holder);
				group.setClickable(true);
			}

			AQuery query = this.query.recycle(view);
			StyleItem item = items.get(position);
			StyleViewHolder holder = (StyleViewHolder) view.getTag();
			// The icon bitmap is loaded through Setting on every bind, and recycled views load it
			// again.
			query.id(holder.icon).image(Setting.loadBitmap(context, item.iconRes));
			query.id(holder.titleView).text(item.title);
			// Each bind attaches a listener that receives this adapter and the bound item.
			view.setOnClickListener(new SearchClickListener(this, item));
			return view;
		}

		private class StyleViewHolder {
			MyImageView icon;
			TextView titleView;
		}
	}

	/**
	 * 壁纸分类选择弹窗的适配器
	 */
	public static class WallpaperTypeAdapter extends BaseAdapter {

		PopupWindow popupWindow;
		Context context;
		final AQuery query;
		ArrayList<StyleItem> items;

		public WallpaperTypeAdapter(Context context, ArrayList<StyleItem> items) {
			this.context = context;
			this.query = new AQuery(this.context);
			this.items = items;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		/**
		 * Set by createWallpaperTypePopup right after construction.
		 */
		public void setPopupWindow(PopupWindow popupWindow) {
			this.popupWindow = popupWindow;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			if (view == null) {
				ViewGroup group = DecorHelper.inflateIconItem(context);
				view = group;
				group.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				WallpaperTypeViewHolder holder = new WallpaperTypeViewHolder();
				holder.icon = (MyImageView) group.findViewById(R.id.appitem_icon);
				holder.titleView = (TextView) group.findViewById(R.id.appitem_text);
				group.setTag(holder);
				group.setClickable(true);
			}

			AQuery query = this.query.recycle(view);
			StyleItem item = items.get(position);
			WallpaperTypeViewHolder holder = (WallpaperTypeViewHolder) view.getTag();
			query.id(holder.icon).image(Setting.loadBitmap(context, item.iconRes));
			query.id(holder.titleView).text(item.title);
			// Each bind attaches a listener that receives this adapter and the bound category.
			view.setOnClickListener(new AlbumClickListener(this, item));
			return view;
		}

		private class WallpaperTypeViewHolder {
			MyImageView icon;
			TextView titleView;
		}
	}
		
	/**
	 * Starts the PayPal service with the configuration from Setting; it runs only when payEnabled
	 * is true, after appContext has been set.
	 */
	private void startPayService() {
		//添加支付能力
		Intent intent = new Intent(appContext, PayPalService.class);
		// PayPal service reads its configuration from this extra key.
		intent.putExtra("com.paypal.android.sdk.paypalConfiguration", Setting.payPalConfig);
		appContext.startService(intent);
	}
	
	/**
	 * Returns and removes the oldest pending action, or null when the queue is empty.
	 */
	String pollAction() {

		String action = null;
		if (pendingActions.size() > 0) {
			action = pendingActions.remove(0);
		}

		return action;
	}

	public static void sendOrder(Context context, PurchaseInfo purchaseInfo , boolean finishMefiledunThemeActivity,String typeName) {

		// The order key is the package name plus a vertical bar: package abc gives abc|, and a
		// null package gives null| through string concatenation.
		String thirdParty = purchaseInfo.packageName + "|";
		ActivityLauncher.submitOrder(context,thirdParty,purchaseInfo.iconUrl,finishMefiledunThemeActivity,typeName);
	}

	public static void sendGiftTask(Context context, final String waitForUser,
			final ThemeCallback callback) {

		// An empty target name returns at once, with no dialog and no callback.
		if (TextUtils.isEmpty(waitForUser)) {
			return;
		}

		// A logged-out user gets a login prompt, and the callback is never called.
		if (!LoginActivity.isLoggedIn(context)){
			new MessageDialog(context).setTitleText(context.getString(R.string.Tips))
					.setMessageText(context.getString(R.string.ex_task_need_login))
					.setIconId(R.drawable.icon_question)
					.setConfirmButton(context.getString(R.string.Confirm), new LoginPromptListener(context))
					.setCancelButton(context.getString(R.string.Cancel), new CancelButtonListener()).show();
			return;
		}

		// The spinner is shown before the request and handed to the response callback with the
		// fingerprint and caller's callback.
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setTitle(context.getString(R.string.comm_get_data));
		pd.setIndeterminate(true);
		if (pd != null) {
			pd.show();
		}

		UserInfo userInfo = LoginActivity.getUserInfo(context);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserName", userInfo.userName);
		params.put("ToName", waitForUser);

		// The fingerprint covers the user name followed by the target name, so user a and target b
		// give the fingerprint of ab.
		final String MD5Str = UserInfo.createFingerPrint(userInfo.userName + waitForUser);
		params.put("FingerPrint", MD5Str);

		String url = ApiEndpoints.addFriendsUrl;
		// Sent to the add-friends endpoint.
		NetworkUtils.ajax(context, url, params, XmlDom.class, true, true, new FingerPrintTaskCallback(pd, MD5Str, callback));
	}
	
	/**
	 * Same checks, dialog and fingerprint as sendGiftTask, but the request goes to the
	 * delete-friends endpoint with its own callback class.
	 */
	public static void sendGiftOther(Context context, final String waitForUser, final ThemeCallback callback) {

		if (TextUtils.isEmpty(waitForUser)) {
			return;
		}

		if (!LoginActivity.isLoggedIn(context)){
			new MessageDialog(context).setTitleText(context.getString(R.string.Tips))
					.setMessageText(context.getString(R.string.ex_task_need_login))
					.setIconId(R.drawable.icon_question)
					.setConfirmButton(context.getString(R.string.Confirm), new LoginPromptDialogListener(context))
					.setCancelButton(context.getString(R.string.Cancel), new CancelClickListener2()).show();
			return;
		}

		final ProgressDialog pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setTitle(context.getString(R.string.comm_get_data));
		pd.setIndeterminate(true);
		if (pd != null) {
			pd.show();
		}

		UserInfo userInfo = LoginActivity.getUserInfo(context);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserName", userInfo.userName);
		params.put("ToName", waitForUser);

		// The fingerprint again covers the user name followed by the target name.
		final String MD5Str = UserInfo.createFingerPrint(userInfo.userName + waitForUser);
		params.put("FingerPrint", MD5Str);

		String url = ApiEndpoints.deleteFriendsUrl;
		NetworkUtils.ajax(context, url, params, XmlDom.class, true, true, new FingerPrintCallback(pd, MD5Str, callback));
	}
}
