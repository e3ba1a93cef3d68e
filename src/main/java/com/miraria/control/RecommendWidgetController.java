/*
 * Builds the search widget view and rotates its search hint through keywords from the shared data
 * manager. The search button and the three recommendation slots all start the search activity with
 * the typed text, or with the current hint when the field is empty. The update receiver is
 * registered while the root frame is shown and unregistered while it is hidden. Rotation runs on a
 * Handler bound to the constructing thread: each run advances the hint and reposts itself after 20
 * seconds.
 */
package com.miraria.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.androidquery.AQuery;
import com.miraria.R;

import java.util.ArrayList;

public class RecommendWidgetController {

    /**
     * Source of keyword names, fetched once in initView and read again on each refresh.
     */
    LaunchAppManager.FavorDataManager searchKeywords;

    View rootView;
    AQuery query;
    LayoutInflater inflater;
    Context context;
    Resources resources;

    int offset = 0;
    private FontedEditText searchInput;

    /**
     * Snapshot from getNames, replaced by each refreshKeywords; showNextKeyword and keywordAt
     * index into it.
     */
    private ArrayList<String> keywords;
    /**
     * Index of the keyword currently shown as the hint; it is reset to 0 on every refresh.
     */
    int keywordIndex = 0;
    long lastUpdateTime = 0;
    /**
     * Guards unregisterReceiver, which throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    private boolean registered = false;

    BroadcastReceiver updateReceiver = new WidgetDataUpdateReceiver(this);
    Runnable rotateTask = new WidgetRotateTask(this);
    Handler handler = new Handler();

    public RecommendWidgetController(Context context) {
        // Holds the application context. That is why each started intent adds
        // FLAG_ACTIVITY_NEW_TASK, which a non-activity context requires.
        this.context = context.getApplicationContext();
        this.resources = this.context.getResources();
        this.inflater = LayoutInflater.from(this.context);
        initView();
    }

    void initView() {
        // Inflated without a parent; the cast below requires the layout's root to be a
        // FrameLayoutWithCallback.
        rootView = inflater.inflate(R.layout.fos_recom_widget, null);
        query = new AQuery(rootView);

        searchInput = (FontedEditText) rootView.findViewById(R.id.input);
        searchKeywords = LaunchAppManager.getInstance(context)
                .getDataManager();

        ((FrameLayoutWithCallback) rootView).setVisibilityListener(new WidgetVisibilityListener(this));

        query.id(R.id.recom_0).clicked(new WidgetFirstClickListener(this));
        query.id(R.id.recom_1).clicked(new WidgetSecondClickListener(this));
        query.id(R.id.recom_2).clicked(new WidgetThirdClickListener(this));
        query.id(R.id.search).clicked(new WidgetSearchClickListener(this));

        // Loads the keywords and starts rotation as soon as the views exist.
        refreshKeywords();
    }

    final void registerUpdateReceiver() {
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("com.miraria.favorstyle.DataManager.DATA_UPDATE_ACTION");
        context.registerReceiver(updateReceiver,
                updateFilter);
        registered = true;
    }

    final void unregisterUpdateReceiver() {
        if (registered) {
            context.unregisterReceiver(updateReceiver);
            registered = false;
        }
    }

    final void refreshKeywords() {
        // Stopping rotation first means no pending run fires mid-reload. Rescheduling afterwards
        // gives the new first keyword a full 20 seconds.
        cancelRotate();
        keywords = searchKeywords.getNames();
        keywordIndex = 0;
        updateHint();
        scheduleRotate();
    }

    public void openSearch() {
        String q = searchInput.getText().toString();
        // An empty field falls back to the hint, so the rotating keyword is searched; getHint must
        // not return null here.
        if (TextUtils.isEmpty(q)) {
            q = searchInput.getHint().toString();
        }
        Intent mainIntent = new Intent();
        mainIntent.setClass(context, NewSearchCenter.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra("searchkey", q);
        context.startActivity(mainIntent);
    }

    public void openFirstRecommend() {
        openSearchFromSlot(R.id.recom_0);
    }

    public View getView() {
        return rootView;
    }

    public void openSecondRecommend() {
        openSearchFromSlot(R.id.recom_1);
    }

    public void openThirdRecommend() {
        openSearchFromSlot(R.id.recom_2);
    }

    /**
     * Builds the same search intent as openSearch, taking the text from the input field or, when
     * that is empty, from its hint.
     */
    void openSearchFromSlot(int slotId) {
        String q = searchInput.getText().toString();
        if (TextUtils.isEmpty(q)) {
            q = searchInput.getHint().toString();
        }
        Intent mainIntent = new Intent();
        mainIntent.setClass(context, NewSearchCenter.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra("searchkey", q);
        context.startActivity(mainIntent);
    }

    void scheduleRotate() {
        // Removing first keeps at most one rotation pending, so repeated scheduling restarts the
        // 20-second wait instead of speeding up rotation.
        handler.removeCallbacks(rotateTask);
        handler.postDelayed(rotateTask, 20000);
    }

    void cancelRotate() {
        handler.removeCallbacks(rotateTask);
    }

    /**
     * The index wraps to 0 after the last keyword. With 3 keywords the order is 0, 1, 2, 0.
     */
    public void showNextKeyword() {
        int newIndex = keywordIndex + 1;
        // With an empty list newIndex becomes 0, and keywordAt then returns the empty string.
        if (newIndex >= keywords.size()) {
            newIndex = 0;
        }
        keywordIndex = newIndex;
        updateHint();
    }

    public void updateHint() {
        if (query != null && query.id(R.id.input) != null)
            searchInput.setHint(keywordAt(keywordIndex));
    }

    String keywordAt(int i) {
        // An index outside the list gives an empty hint instead of throwing, which covers an empty
        // keyword list.
        if (i < keywords.size() && i >= 0) {
            return keywords.get(i);
        }
        return "";
    }
}
