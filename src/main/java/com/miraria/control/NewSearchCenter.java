/*
 * Runs a search screen that matches a typed keyword against installed apps and indexed local
 * files, by the raw text and by its pinyin form, and that also shows hot keywords, hot news,
 * search history and a rotating download ad. performSearch queues SearchRunnable on the shared
 * background executor, which runs searchLocal: it clears the result lists, matches app labels,
 * posts messages to uiHandler and, 50 ms later, hands the file search to SearchTask. Each stage
 * compares its keyword with currentKeyword and stops once a newer keyword has replaced it, so
 * stale searches do not overwrite fresh ones. refreshResults and refreshHistoryList flatten the
 * result lists into typed rows in displayList for the ListView. Search history is kept as one
 * preference string whose entries are joined by "^-*".
 */
package com.miraria.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velneno.mobiletool.PinyinConverter;
import com.velneno.view.FlowLayout;
import com.velneno.view.HorizontalPickerView;
import com.ixrinix.app.adapter.SearchAdapter;
import com.ixrinix.app.component.LoginActivity;
import com.ixrinix.PrefsStore;
import com.ixrinix.dialog.ActivityLauncher;
import com.miraria.R;
import com.miraria.data.NovelHolder;
import com.miraria.data.ResultItem;
import com.miraria.data.SearchContentEntity;
import com.miraria.mobiletool.AppListManager;
import com.miraria.mobiletool.BackgroundExecutor;
import com.miraria.mobiletool.BaiduSearch;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.NoSortHashtable;
import com.miraria.mobiletool.NoUnderlineSpan;
import com.miraria.mobiletool.Setting;
import com.miraria.mobiletool.StringUtils;
import com.miraria.search.cache.ImageLoader;
import com.miraria.search.cache.SearchCache;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewSearchCenter extends Activity {
	/**
	 * Installed-app list, loaded lazily by the first searchLocal call and reused for every later
	 * keyword.
	 */
	private NoSortHashtable appCache;
	private PinyinConverter pinyinConverter;
	
	private List<SearchContentEntity> historyResults;
	ArrayList<SearchContentEntity> appResults;
	private List<SearchContentEntity> cachedResults;
	List<String> hotNewsList;
	private List<SearchContentEntity> musicResults;
	private List<SearchContentEntity> videoResults;
	private List<SearchContentEntity> pictureResults;
	private List<SearchContentEntity> archiveResults;
	private List<SearchContentEntity> documentResults;
	private List<SearchContentEntity> apkResults;
	/**
	 * Flat row list shown by resultList; rebuilt by refreshResults and refreshHistoryList, which
	 * clear and refill it.
	 */
	List<SearchContentEntity> displayList;
	
	// ui
	HorizontalPickerView hotKeyPicker;
	FlowLayout hotKeyLayout;
	private ListView resultList;
	LinearLayout hotNewsLayout;
	TextView newsView1;
	TextView newsView2;
	TextView newsView3;
	TextView newsView4;
	// End
	
	Handler uiHandler;
	private BackgroundExecutor.ThreadPool backgroundExecutor;
	private SearchAdapter resultAdapter;
	
	RelativeLayout hotKeyTitle;
	RelativeLayout hotNewsTitle;
	private TextView changeHotKeyButton;
	private TextView changeNewsButton;
	private TextView searchButton;
	SearchTask delayedSearchTask;
	EditText searchInput;
	/**
	 * Static, so the ad rotation position carries over between instances of this activity.
	 */
	private static int adIndex = 0;
	private boolean loadPending = true;
	List<String> hotKeywords = new ArrayList<String>();
	private ArrayAdapter<String> hotKeyAdapter;

	/**
	 * Set true by searchLocalFiles and false by searchLocal; refreshResults shows file sections
	 * only while it is true.
	 */
	private boolean onlineSearchDone = false;
	private boolean networkFailed = false;
	private boolean cloudLoading = false;
	private boolean cloudEmpty = false;
	private boolean hasResults = false;
	private boolean networkDisabled = false;
	private boolean onlineLoaded = false;
	private boolean searchCancelled = false;
	/**
	 * Reference for all stale-search checks: any search whose keyword differs from this value
	 * stops early or posts nothing.
	 */
	String currentKeyword = "";// 当前要查询的关键字
	
	private SearchRunnable searchRunnable = new SearchRunnable();
	View downloadAdView;
	
	/**
	 * Path and display name of one indexed file; filterEntities matches against showName, and
	 * against path for music.
	 */
	public static class FileInfo implements Serializable {
		public String path, showName;
	}

	/**
	 * Sets onlineSearchDone first, so a refresh triggered during filtering already treats the file
	 * search as finished. The type codes passed to filterEntities follow these calls: 0 apk, 4
	 * music, 3 video, 1 picture, 2 document, 5 zip.
	 */
	void searchLocalFiles(String keyword) {
		onlineSearchDone = true;
		SearchCache.loadLists(this);
		if (SearchCache.apkList != null)
			filterEntities(0, keyword, SearchCache.apkList, apkResults);
		onlineLoaded = false;
		if (SearchCache.musicList != null)
			filterEntities(4, keyword, SearchCache.musicList, musicResults);
		if (SearchCache.videoList != null)
			filterEntities(3, keyword, SearchCache.videoList, videoResults);
		if (SearchCache.pictureList != null)
			filterEntities(1, keyword, SearchCache.pictureList, pictureResults);
		if (SearchCache.documentList != null)
			filterEntities(2, keyword, SearchCache.documentList, documentResults);
		if (SearchCache.zipList != null)
			filterEntities(5, keyword, SearchCache.zipList, archiveResults);
		// Only the search that still matches the current keyword asks the UI to refresh.
		if (keyword != null && keyword.equals(currentKeyword) && uiHandler != null)
			uiHandler.sendEmptyMessage(0);
	}

	/**
	 * Strips all whitespace so names like "my song" compare as "mysong" before pinyin conversion;
	 * null is returned unchanged.
	 */
	final String removeWhitespace(String keyword){
		if (keyword != null){
			keyword.replace(" ", "");
			keyword=keyword.replaceAll("\\s*", "");
		}
		return keyword;
	}
	

	/**
	 * Fills results with entities whose whitespace-free pinyin name contains the keyword's pinyin
	 * or whose raw showName contains the keyword. It returns without touching results if any input
	 * is null or entities is empty, and returns partway through once currentKeyword changes.
	 * Matches get a thumbnail drawable or an icon path. Non-matches have both cleared so that
	 * their bitmaps are released. The loop stops at 50 matches.
	 */
	private void filterEntities(int fileType, String keyword,
                                List<SearchContentEntity> entities, List<SearchContentEntity> results){
		if (keyword == null||
				entities == null||entities.size() == 0||results == null)
			return;
		results.clear();
		// Converted once outside the loop; each name is converted per entity.
		String pinyinKeyword = pinyinConverter.convert(keyword);
		for (int i = 0; i < entities.size(); i++) {
			SearchContentEntity entity = entities.get(i);
			String showName = pinyinConverter.convert(removeWhitespace(entity.getFileInfo().showName));
			// Checked on every entity so that a newer keyword aborts a long scan at once.
			if (keyword != null&&!keyword.equals(currentKeyword)){
				return;
			}
			// music files also match by path
			if(fileType == 4){
				// Music is the only type that also matches on the file path, e.g. keyword "rock"
				// matches any path containing a folder named rock.
				if(showName.contains(pinyinKeyword)||entity.getFileInfo().showName.contains(keyword)||entity.getFileInfo().path.contains(keyword)){
					
					Bitmap bit = Setting.getThumbnail(this,new File(entity.getFileInfo().path));
					entity.setDrawable(
							bit!=null ? new BitmapDrawable(bit) : null);
					
					results.add(entity);
				}else{
					entity.setIcon(null);
					entity.setDrawable(null);
				}
			}else{
				if(showName.contains(pinyinKeyword)||entity.getFileInfo().showName.contains(keyword)){
					// apk, document, video and archive files get a thumbnail, the others keep their path as icon
					if(fileType == 0||
							fileType == 2||
							fileType == 3||
							fileType == 5
							){
						Bitmap bit = Setting.getThumbnail(this,new File(entity.getFileInfo().path));
						entity.setDrawable(
								bit!=null ? new BitmapDrawable(bit) : null);
					}else{
						// Picture files (type 1) keep only their path as icon and get no drawable
						// here.
						entity.setIcon(entity.getFileInfo().path);
					}
					results.add(entity);
				}else{
					entity.setIcon(null);
					entity.setDrawable(null);
				}
			}
			// Cap of 50 matched rows per file type, checked after each entity.
			int topMax = 50;
			if (results.size() >= topMax) {
				break;
			}
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initData, whose findViews call looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_search_center);
        initData();
        
        // An optional preset keyword from the launching intent is placed into the input field.
        String key = getIntent().getStringExtra("searchkey");
		if (!TextUtils.isEmpty(key)) {
			searchInput.setText(key);
		}
    }
	
	/**
	 * Each list is created only if still null. Order matters: the handler must exist before
	 * findViews and loadInitialData, and views must be found before bindListeners attaches
	 * listeners to them.
	 */
	public void initData(){
		if (apkResults == null)
			apkResults = new ArrayList<SearchContentEntity>();
		if (musicResults==null) 
			musicResults = new ArrayList<SearchContentEntity>();
		if (videoResults == null) 
			videoResults = new ArrayList<SearchContentEntity>();
		if (pictureResults == null) 
			pictureResults = new ArrayList<SearchContentEntity>();
		if (documentResults == null)
			documentResults = new ArrayList<SearchContentEntity>();
		if (archiveResults == null)
			archiveResults = new ArrayList<SearchContentEntity>();
		
		if(displayList==null)
			displayList=new ArrayList<SearchContentEntity>();
		if (historyResults == null) 
			historyResults = new ArrayList<SearchContentEntity>();
		if (appResults == null) 
			appResults = new ArrayList<SearchContentEntity>();
		if (cachedResults == null) 
			cachedResults = new ArrayList<SearchContentEntity>();
		if(hotNewsList == null) 
			hotNewsList = new ArrayList<String>();
		backgroundExecutor = BackgroundExecutor.getExecutor();
		uiHandler = new SearchCenterHandler(this);
		findViews();
		loadInitialData();
		bindListeners();
	}
	
	/**
	 * Drops drawables and icon paths from every entity so that cached bitmaps can be freed; null
	 * or empty lists are ignored.
	 */
	private void clearEntityIcons(List<SearchContentEntity> entities){
		if (entities == null||entities.size()<=0)
			return;
		for (SearchContentEntity entity : entities) {
			entity.setDrawable(null);
			entity.setIcon(null);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removed first so no pending message or delayed SearchTask runs against the fields nulled
		// below.
		uiHandler.removeCallbacksAndMessages(null);
		if (apkResults != null) {
			clearEntityIcons(apkResults);
			apkResults.clear();
		}
		if (musicResults != null) {
			clearEntityIcons(musicResults);
			musicResults.clear();
		}
		if (videoResults != null) {
			clearEntityIcons(videoResults);
			videoResults.clear();
		}
		if (pictureResults != null) {
			clearEntityIcons(pictureResults);
			pictureResults.clear();
		}
		if (documentResults != null) {
			clearEntityIcons(documentResults);
			documentResults.clear();
		}
		if (archiveResults != null) {
			clearEntityIcons(archiveResults);
			archiveResults.clear();
		}
		if (displayList != null){
			clearEntityIcons(displayList);
			displayList.clear();
		}
		if (historyResults != null) {
			historyResults.clear();
		}
		if (appResults != null) {
			appResults.clear();
		}
		if (cachedResults != null) {
			cachedResults.clear();
		}
		if(hotNewsList!=null){
			hotNewsList.clear();
		}
		hotNewsList=null;
		apkResults=null;
		musicResults=null;
		videoResults=null;
		pictureResults=null;
		documentResults=null;
		archiveResults=null;
		displayList=null;
		historyResults=null;
		appResults=null;
		cachedResults=null;

		pinyinConverter=null;
		hotKeyPicker=null;
		hotKeyLayout=null;
		searchButton=null;
		searchInput=null;
		resultList=null;
		hotNewsLayout=null;
		downloadAdView=null;
		hotNewsTitle=null;
		changeNewsButton=null;
		newsView1=null;
		newsView2=null;
		newsView3=null;
		newsView4=null;
		hotKeyAdapter=null;
		hotKeyTitle=null;
		changeHotKeyButton=null;
		
		searchRunnable=null;
		uiHandler=null;
		Glide.get(this).clearMemory();
		SearchCache.clearLists();
		// Must run before backgroundExecutor is nulled, because it queues work on that executor.
		checkHotWordsUpdate();
		backgroundExecutor = null;
	}
	
	/**
	 * Queues a rescan when the stored time is at least 86,400,000 ms (24 h) old; e.g. a value
	 * stored 25 h ago gives 90,000,000 ms and triggers it. With no stored value, the default is
	 * now, the difference is about 0, and nothing is queued.
	 */
	private void checkHotWordsUpdate(){
		long lastTime = StringUtils.toLong(Setting.getString(this,
				"SearchHistroyLastTime", System.currentTimeMillis() + ""));
		if (System.currentTimeMillis() - lastTime >= 86400000L) {// 超过24小时再次扫描
			backgroundExecutor.execute(new ScanSdcardRunnable(this));
		}
	}
	
	/**
	 * With keywords present, switches the hot-keyword area to the picker and hides the flow
	 * layout, both titles and the news panel. The adapter is built once and only notified on later
	 * calls; an empty keyword list changes nothing.
	 */
	protected void showHotKeywords(){
		if(hotKeywords!=null&&hotKeywords.size()>0){
			if(hotKeyPicker!=null)
				hotKeyPicker.setVisibility(View.VISIBLE);
			if(hotKeyLayout!=null)
				hotKeyLayout.setVisibility(View.GONE);
			if(hotKeyTitle!=null)
				hotKeyTitle.setVisibility(View.GONE);;
			if(hotNewsTitle!=null)
				hotNewsTitle.setVisibility(View.GONE);
			if(hotNewsLayout!=null)
				hotNewsLayout.setVisibility(View.GONE);
			if(hotKeyAdapter==null){
				hotKeyAdapter = new KeywordAdapter(this, this, 0,hotKeywords);
				if(hotKeyPicker!=null)
					hotKeyPicker.setAdapter(hotKeyAdapter);
			}else{
				hotKeyAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Rebuilds displayList in this order: app section, a status row, file sections (apk, document,
	 * archive, picture, music, video), and a closing type-6 row. Each section is a type-0 title
	 * row, its items and a type-4 row. A non-null but empty app list forces hasDownloadAd to true,
	 * which suppresses the type-7 searching row further down.
	 */
	protected void refreshResults(boolean hasDownloadAd) {
		if (displayList !=null)
			displayList.clear();
		else
			displayList = new ArrayList<SearchContentEntity>();
		SearchContentEntity horizontalDivider = new SearchContentEntity();
		horizontalDivider.setType(4);
		SearchContentEntity networkErrorEntity = new SearchContentEntity();
		networkErrorEntity.setType(8);
		networkErrorEntity.setName(getString(R.string.searching_local_file));
		if (appResults != null && appResults.size() != 0) {
			SearchContentEntity header = new SearchContentEntity();
			header.setType(0);
			header.setName(getString(R.string.local_app));
			displayList.add(header);
			displayList.addAll(appResults);
			displayList.add(horizontalDivider);
		} else if ((appResults != null && appResults.size() == 0)) {
			hasDownloadAd = true;
		}
		
		// show other docs
		if (onlineSearchDone && !searchCancelled) {
			if ((apkResults != null && apkResults.size() != 0) ||
					(documentResults != null && documentResults.size() != 0)
					|| (pictureResults!=null&&pictureResults.size()!=0)
					|| (videoResults!=null&&videoResults.size()!=0)||
					(archiveResults!=null&&archiveResults.size()!=0)
					||(musicResults!=null && musicResults.size()!=0)
					||networkFailed || onlineLoaded || cloudLoading || !hasResults
					|| cloudEmpty || networkDisabled) {
				// Because the outer test includes !hasResults, the no-file branch below is reached
				// only when hasResults is true, every file list is empty and all other flags are
				// false.
				if ((onlineLoaded || networkFailed) || (cloudLoading || hasResults)
						|| cloudEmpty || networkDisabled) {
					displayList.add(networkErrorEntity);
				}
				if (apkResults != null && apkResults.size() != 0) {
					SearchContentEntity entity = new SearchContentEntity();
					entity.setType(0);
					entity.setName(getString(R.string.apk));
					displayList.add(entity);
					displayList.addAll(apkResults);
					displayList.add(horizontalDivider);
				}
				if (documentResults != null && documentResults.size() != 0) {
					SearchContentEntity entity = new SearchContentEntity();
					entity.setType(0);
					entity.setName(getString(R.string.document));
					displayList.add(entity);
					displayList.addAll(documentResults);
					displayList.add(horizontalDivider);
				}
				
				if (archiveResults != null && archiveResults.size() != 0) {
					SearchContentEntity entity = new SearchContentEntity();
					entity.setType(0);
					entity.setName(getString(R.string.CompressionPackage));
					displayList.add(entity);
					displayList.addAll(archiveResults);
					displayList.add(horizontalDivider);
				}
				
				if(pictureResults!=null&&pictureResults.size()!=0){
					SearchContentEntity entity = new SearchContentEntity();
					entity.setType(0);
					entity.setName(getString(R.string.picture));
					displayList.add(entity);
					displayList.addAll(pictureResults);
					displayList.add(horizontalDivider);
				}
				if(musicResults!=null&&musicResults.size()!=0){
					SearchContentEntity entity = new SearchContentEntity();
					entity.setType(0);
					entity.setName(getString(R.string.music));
					displayList.add(entity);
					displayList.addAll(musicResults);
					displayList.add(horizontalDivider);
				}
				if(videoResults!=null&&videoResults.size()!=0){
					SearchContentEntity entity = new SearchContentEntity();
					entity.setType(0);
					entity.setName(getString(R.string.video));
					displayList.add(entity);
					displayList.addAll(videoResults);
					displayList.add(horizontalDivider);
				}
			} else {// 没有搜索到任何结果
				SearchContentEntity entity = new SearchContentEntity();
				entity.setType(0);
				// The title row shows the current keyword inserted into the no-file message.
				entity.setName(String.format(
						getString(R.string.search_local_no_file), currentKeyword));
				displayList.add(entity);
			}
		} else {
			if (!hasDownloadAd) {// 正在搜索文件...
				SearchContentEntity entity = new SearchContentEntity();
				entity.setType(7);
				entity.setName(getString(R.string.search_local_file));
				displayList.add(entity);
			}
		}
		
		// A type-6 row always ends the list, even when nothing else was added.
		SearchContentEntity entity = new SearchContentEntity();
		entity.setType(6);
		displayList.add(entity);
		
		// The adapter is created once; later refreshes only notify it that displayList changed.
		if (resultAdapter == null) {
			resultAdapter = new SearchAdapter(this, this, displayList);
			resultList.setAdapter(resultAdapter);
		}else{
			resultAdapter.notifyDataSetChanged();
		}
	}
	private void bindListeners() {
		changeHotKeyButton.setOnClickListener(new KeywordPanelClickListener(this));
		changeNewsButton.setOnClickListener(new HotPanelClickListener(this));
		
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		newsView1.setOnClickListener(new FirstHotWordClickListener(this));
		newsView2.setOnClickListener(new SecondHotWordClickListener(this));
		newsView3.setOnClickListener(new SearchClickListener(this));
		newsView4.setOnClickListener(new FourthHotWordClickListener(this));
		searchInput.setOnTouchListener(new SearchCenterTouchListener(this));
		searchInput.addTextChangedListener(new SearchInputWatcher(this));
		searchButton.setOnClickListener(new SearchButtonClickListener(this));
		resultList.setOnItemClickListener(new SearchResultItemClickListener(this));
	}	
	
	/**
	 * Shows the hot-keyword panel if it already has children, otherwise requests keywords, and
	 * does the same for hot news. It then hides the picker and clears displayList, so the list
	 * falls back to history rows.
	 */
	final void updateViewVisibility(){
		if(hotKeyLayout != null && hotKeyLayout.getChildCount() > 0){
			hotKeyLayout.setVisibility(View.VISIBLE);
			hotKeyTitle.setVisibility(View.VISIBLE);
		}else{
			fetchHotKeywords();
		}
		if (hotNewsList!=null&&hotNewsList.size()!=0) {
			if(hotNewsTitle!=null) hotNewsTitle.setVisibility(View.VISIBLE);
			if(hotNewsLayout!=null)hotNewsLayout.setVisibility(View.VISIBLE);
			if(downloadAdView!=null) downloadAdView.setVisibility(View.VISIBLE);
		}else{
			fetchHotNews();
		}
		if(hotKeyPicker!=null)
			hotKeyPicker.setVisibility(View.GONE);
		if(displayList!=null)
			displayList.clear();
		refreshHistoryList();
	}
	
	/**
	 * Opens the web search page for the keyword through ActivityLauncher. Only when hidden is true
	 * is the keyword also saved to history.
	 */
	void openSearchUrl(String keyword, boolean hidden) {
		EventPool eventPool = new EventPool();
		EventPool.EventDispatcher eventDispatcher = eventPool.new EventDispatcher();
		eventDispatcher.setCallback(eventCallback);
		eventDispatcher.setKeyword(keyword);
		ActivityLauncher.openLink(
				this,
				UrlBuilder.buildSearchUrl(keyword));
		if (hidden) {
			saveSearchHistory(keyword);
		}
	}
	EventPool.EventCallback eventCallback;
	
	
	/**
	 * Reuses the single SearchRunnable: any queued copy is removed from the executor before it is
	 * given the new keyword and queued again. A suggestion request runs alongside, with a callback
	 * that keeps newText for its own checks.
	 */
	final void performSearch(String newText) {
		if (searchRunnable != null){
			backgroundExecutor.removeTask(searchRunnable);
		}else{
			searchRunnable = new SearchRunnable();
		}
		searchRunnable.setKeyword(newText);
		backgroundExecutor.execute(searchRunnable);
		BaiduSearch.searchBaidu(this, newText, new SuggestionsCallback(this, newText));
	}

	/**
	 * Runs on the background executor. Any exception thrown inside is caught and discarded,
	 * leaving the lists as far as they had got.
	 */
	private void searchLocal(String keyword){
		try {
			if (keyword != null&& !keyword.equals(currentKeyword)){
				return;
			}
			// File results are cleared and message 0 is sent before app matching, so the list
			// drops old file rows at once.
			documentResults.clear();
			musicResults.clear();
			videoResults.clear();
			archiveResults.clear();
			pictureResults.clear();
			apkResults.clear();
			if(uiHandler!=null)
				uiHandler.sendEmptyMessage(0);
			
			if (appCache == null){
				appCache = AppListManager.loadAppList(this);
			}

			if (keyword != null) {
				if (appResults != null){
					appResults.clear();
				}
				if (cachedResults != null){
					cachedResults.clear();
				}
				// Marks file results as pending until searchLocalFiles sets this flag again.
				onlineSearchDone = false;
				if (appCache != null) {
					appResults.clear();
					// An app matches if its trimmed label's pinyin contains the keyword's pinyin
					// or the raw label contains the keyword.
					String py = pinyinConverter.convert(keyword);
					for (int i = 0; i < appCache.size(); i++) {
						if (keyword != null&&!keyword.equals(currentKeyword))
							return;
						if(appCache.get(i) != null){
							AppListManager.AppInfo entry = (AppListManager.AppInfo) appCache.get(i);
							if (entry != null && entry.label != null
									&& ((pinyinConverter.convert(entry.label.toString().trim())
											.contains(py)||entry.label.contains(keyword)))) {
								SearchContentEntity entity = new SearchContentEntity();
								entity.setType(2);
								entity.setAppInfo(entry);
								entity.setDrawable(new BitmapDrawable(AppListManager.getAppIconBitmap(this,entry)));
								appResults.add(entity);
							}
						}
					}
					if (keyword != null&&keyword.equals(currentKeyword)&&uiHandler != null){
						uiHandler.sendEmptyMessage(1);
					}
				}

				if(delayedSearchTask==null)
					delayedSearchTask = new SearchTask();
				if(uiHandler!=null)
					uiHandler.removeCallbacks(delayedSearchTask);
				// Only keywords longer than one character start a file search: "a" schedules
				// nothing, while "ab" is posted 50 ms later. A rapid new keyword removes the
				// earlier post before it runs.
				if (( keyword == null||keyword.equals(currentKeyword)) && keyword.length() > 1) {
					delayedSearchTask.setKeyword(keyword);
					if(uiHandler!=null)
						uiHandler.postDelayed(delayedSearchTask, 50L);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 另起线程搜索本地文件
	 * 
	 */
	class SearchRunnable implements Runnable {
		private String keyword;

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		@Override
		public void run() {
			searchLocal(keyword);
		}
	}

	/**
	 * Delayed step posted by searchLocal; it forwards to a SearchRetryTask on the executor only if
	 * its keyword is still current when the delay ends.
	 */
	class SearchTask implements Runnable {
		final NewSearchCenter searchCenter = NewSearchCenter.this;
		String keyword;

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		@Override
		public void run() {
			if (keyword != null&&keyword.equals(currentKeyword)){
					backgroundExecutor.execute(new SearchRetryTask(this));
			}
		}
	}

	
	/**
	 * Starts both network requests and queues SearchCenterTask in the background at screen
	 * creation.
	 */
	private void loadInitialData() {
		fetchHotKeywords();
		fetchHotNews();
		backgroundExecutor.execute(new SearchCenterTask(this));
	}
	
	/**
	 * When history exists, replaces displayList with a type-0 "search history" title, the history
	 * rows and a closing type-5 row. The adapter is created here if refreshResults has not made
	 * one yet.
	 */
	final void refreshHistoryList(){
		if (historyResults != null && historyResults.size() != 0) {
			resultList.setVisibility(View.VISIBLE);
			displayList.clear();
			SearchContentEntity entity = new SearchContentEntity();
			entity.setType(0);
			entity.setName(getString(R.string.search_history));
			displayList.add(entity);
			displayList.addAll(historyResults);
			entity = new SearchContentEntity();
			entity.setType(5);
			displayList.add(entity);
		}
		if (resultList != null && resultAdapter == null ){
			resultAdapter = new SearchAdapter(this, this, displayList);
			resultList.setAdapter(resultAdapter);
		} else if(resultAdapter != null){
			resultAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Puts the new keyword first, then appends older entries that are neither empty nor equal to
	 * it; e.g. stored "a^-*b" plus new "b" gives "b^-*a". It then reloads the history list.
	 */
	final void saveSearchHistory(final String newString) {
		String s = PrefsStore.getConfig(
				this, "search_history");
		StringBuffer historyString = new StringBuffer();
		historyString.append(newString);
		if (!TextUtils.isEmpty(s)) {
			// The pattern escapes ^ and * so the split is on the literal separator "^-*".
			String string[] = s.split("\\^-\\*");
			for (int i = 0; i < string.length; i++) {
				if (!string[i].equals(newString)
						&& !TextUtils.isEmpty(string[i])) {
						historyString.append("^-*");
					historyString.append(string[i]);
				}
			}
		}
		PrefsStore.putConfig(this,
				"search_history", historyString.toString());
		loadSearchHistory();
	}
	
	/**
	 * Rebuilds historyResults as type-1 rows from the stored string, keeping at most the first 100
	 * pieces and skipping empty ones; message 3 is then sent to uiHandler.
	 */
	final void loadSearchHistory() {
		String s = PrefsStore.getConfig(this,
				"search_history");
		if (historyResults != null)
			historyResults.clear();
		else{
			historyResults = new ArrayList<SearchContentEntity>();
		}
		if (!TextUtils.isEmpty(s)) {
			String string[] = s.split("\\^-\\*");
			int count = 100;
			if (string.length <= count) {
				count = string.length;
			}
			for (int i = 0; i < count; i++) {
				if (!TextUtils.isEmpty(string[i])) {
					SearchContentEntity entity = new SearchContentEntity();
					entity.setType(1);
					entity.setName(string[i]);
					historyResults.add(entity);
				}
			}
		}
		if(uiHandler!=null)
			uiHandler.sendEmptyMessage(3);
	}
	
	/**
	 * restore true wipes all history. Otherwise only entries equal to updateString are dropped,
	 * e.g. "a^-*b^-*c" minus "b" gives "a^-*c". Either way, history is then reloaded.
	 */
	void updateSearchHistory(boolean restore, final String updateString) {
		if (restore) {
			if(displayList!=null){
				displayList.clear();
			}
			PrefsStore.putConfig(this,
					"search_history", "");
		}else{
			String s = PrefsStore.getConfig(
					this, "search_history");
			StringBuffer historyString = new StringBuffer();
			if (!TextUtils.isEmpty(s)) {
				String string[] = s.split("\\^-\\*");
				for (int i = 0; i < string.length; i++) {
					if (!updateString.equals(string[i])
							&& !TextUtils.isEmpty(string[i])) {
						if (i != 0) {
							historyString.append("^-*");
						}
						historyString.append(string[i]);
					}
				}
			}
			PrefsStore
					.putConfig(this, "search_history", historyString.toString());
		}
		loadSearchHistory();
	}

	final void fetchHotNews() {
		NetworkUtils.requestHotNews(this, Setting.hotNewsType,
				"4", new HotWordsCallback(this));
	}
	
	final void fetchHotKeywords() {
		NetworkUtils.requestHotKeywords(this, "10",
				new KeywordsCallback(this));
	}
	
	/**
	 * All hot-keyword and hot-news panels start hidden until data arrives. The pinyin converter is
	 * also fetched here, and both search methods depend on it.
	 */
	private void findViews() {
		searchButton = (TextView) findViewById(R.id.tv_search);
		searchInput = (EditText) findViewById(R.id.et_search_input);
		hotKeyPicker = (HorizontalPickerView) findViewById(R.id.scroll_picker);
		hotKeyLayout = (FlowLayout) findViewById(R.id.fl_hotkey);
		resultList = (ListView) findViewById(R.id.lv_content);
		hotNewsTitle = (RelativeLayout) findViewById(R.id.rl_hot_news_title);
		changeNewsButton = (TextView) findViewById(R.id.tv_change_news);
		hotNewsLayout = (LinearLayout) findViewById(R.id.ll_hot_news);
		newsView1 = (TextView) findViewById(R.id.tv_news1);
		newsView2 = (TextView) findViewById(R.id.tv_news2);
		newsView3 = (TextView) findViewById(R.id.tv_news3);
		newsView4 = (TextView) findViewById(R.id.tv_news4);
		hotKeyTitle = (RelativeLayout) findViewById(R.id.tv_hot_key_title);
		changeHotKeyButton = (TextView) findViewById(R.id.tv_change);
		
		hotKeyPicker.setVisibility(View.GONE);
		hotNewsTitle.setVisibility(View.GONE);
		hotNewsLayout.setVisibility(View.GONE);
		hotKeyTitle.setVisibility(View.GONE);
		hotKeyLayout.setVisibility(View.GONE);
		pinyinConverter=PinyinConverter.getInstance();
	}
	

	/**
	 * Ads are requested only when the network is available; RefreshCallback receives the reply.
	 */
	final void fetchDownloadAd(){
		if(NetworkUtils.isNetworkAvailable(this))
			NetworkUtils.requestDownloadAds(this,
				new RefreshCallback(this));
	}


	/**
	 * Advances the shared index before picking, so with 3 ads and adIndex 0 the ad at index 1 is
	 * shown. An ad whose package is already installed is removed and the method recurses, which
	 * ends once the list is empty. Inflating the ViewStub replaces it in the layout, so this
	 * display path can run only once per layout.
	 */
	final void showDownloadAd(){
		if ((Setting.downloadAds!=null&&Setting.downloadAds.size()>0)&&!LoginActivity.getUserInfo(this).noAds) {
			adIndex++;
			final NovelHolder novelHolder = Setting.downloadAds.get(adIndex%Setting.downloadAds.size());
			final ResultItem result = novelHolder.getChapter();
			if(!TextUtils.isEmpty(result.getPackageName())&&AppListManager.isPackageInstalled(this, result.getPackageName())){
				Setting.downloadAds.remove(novelHolder);
				showDownloadAd();
				return;
			}
			downloadAdView = ((ViewStub)findViewById(R.id.vs_download_ad)).inflate();
			ImageView iconView = (ImageView)downloadAdView.findViewById(R.id.iv_head);
			ImageView downloadView = (ImageView)downloadAdView.findViewById(R.id.iv_icon);
			TextView textView = (TextView)downloadAdView.findViewById(R.id.tv_title);
			Button downloadButton = (Button)downloadAdView.findViewById(R.id.btn_download);
			ImageView adView = (ImageView)downloadAdView.findViewById(R.id.iv_download);
			ImageLoader.load(this, result.getHeadImageUrl(), R.color.bg_line, iconView);
			ImageLoader.load(this, result.getImageUrl(), downloadView);
			String intro = result.getDescription();
			// Long descriptions are cut to 40 characters plus "...", e.g. a 50-character intro
			// keeps its first 40.
			if(intro != null&&intro.length()>40)
				intro = intro.substring(0, 40)+"...";
			if (TextUtils.isEmpty(result.getDownloadImageUrl())) {
				downloadButton.setVisibility(View.VISIBLE);
				adView.setVisibility(View.GONE);
			} else {
				downloadButton.setVisibility(View.GONE);
				adView.setVisibility(View.VISIBLE);
			}
			// Download image URLs ending in ".gif" are played as animations through Glide, with
			// the source cached on disk; other URLs go through ImageLoader.
			if (TextUtils.isEmpty(result.getDownloadImageUrl())) {
				// the download button is shown instead of an image
			} else if (result.getDownloadImageUrl().endsWith(".gif")) {// gif 模式
				Glide.with(this).load(result.getDownloadImageUrl()).asGif()
						.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(adView);
			} else {
				ImageLoader.load(this, result.getDownloadImageUrl(), adView);
			}
			String rawText = result.getTitle() + "\n" + intro;
			SpannableString ss = new SpannableString(rawText);
			//设置颜色
			ss.setSpan(new NoUnderlineSpan(-6710887), result
					.getTitle().length(), rawText.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			//设置字体大小
			ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
					R.dimen.text_10)), result.getTitle()
					.length(), rawText.length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			textView.setText(ss);
			
			ViewGroup.LayoutParams layoutParams = downloadView.getLayoutParams();
			// Width is the screen minus two paddings; height keeps a 72:22 ratio to screen width,
			// e.g. 1080 px wide gives 330 px.
			layoutParams.width=Setting.screenWidth-2*getResources().getDimensionPixelSize(R.dimen.padding_10);
			layoutParams.height=Setting.screenWidth*22/72;
			downloadView.setLayoutParams(layoutParams);
			
			downloadButton.setOnClickListener(new DownloadClickListener(this, result));
			downloadView.setOnClickListener(new DownloadItemClickListener(this, result));
			adView.setOnClickListener(new ApkDownloadClickListener(this, result));
			adView.setOnTouchListener(new DownloadTouchListener(this, result));
			// The ad is visible only while no keyword is being searched.
			if(TextUtils.isEmpty(currentKeyword))
				downloadAdView.setVisibility(View.VISIBLE);
			else
				downloadAdView.setVisibility(View.GONE);
		}
	}
	public static class UrlBuilder {
		public static String buildSearchUrl(String keyword) {
			// The keyword is URL-encoded and appended as the w parameter after Setting.baseUrl
			// plus the tool path.
			StringBuilder searchUrl = new StringBuilder(Setting.baseUrl + "tools/geturl.aspx?w=");
			searchUrl.append(Setting.urlEncode(keyword));
			return searchUrl.toString();
		}
	}
	
	/**
	 * Sets the flag that makes refreshResults skip file sections, then sends message 0 to
	 * uiHandler.
	 */
	public void cancelSearch(){
		searchCancelled = true;
		if(uiHandler!=null)
			uiHandler.sendEmptyMessage(0);
	}
}
