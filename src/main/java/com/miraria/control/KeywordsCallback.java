/*
 * Network callback for hot keywords. Success rebuilds hotKeyLayout with one styled, clickable chip
 * per keyword and sets panel visibility by whether a keyword is typed. Failure fetches the
 * download ad only when the user is not logged in, and cancel and error do nothing.
 */
package com.miraria.control;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;

import java.util.List;

class KeywordsCallback implements NetworkUtils.KeywordCallback {
    final NewSearchCenter searchCenter;

    KeywordsCallback(NewSearchCenter searchCenter) {
        this.searchCenter = searchCenter;
    }

    @Override
    public void onCancel(String result) {
    }

    @Override
    public void onError(String result) {
    }

    @Override
    public void onFailure(String result) {
        if (!LoginActivity.getUserInfo(this.searchCenter).loggedIn)
            this.searchCenter.fetchDownloadAd();
    }

    @Override
    public void onSuccess(Object object) {
       List<String> keywordList = (List<String>) object;
        // A null or empty result returns early, keeping the current chips and visibility.
        if ((keywordList == null) || (keywordList.size() == 0)) {
            return;
        }
        // An empty keyword shows the hot-keyword panel and hides the picker. With text, the panel
        // is hidden and the picker shows only if hotKeywords has suggestions.
        if (TextUtils.isEmpty(this.searchCenter.currentKeyword)) {
            this.searchCenter.hotKeyLayout.setVisibility(View.VISIBLE);
            this.searchCenter.hotKeyTitle.setVisibility(View.VISIBLE);
            this.searchCenter.hotKeyPicker.setVisibility(View.GONE);
        } else {
            this.searchCenter.hotKeyLayout.setVisibility(View.GONE);
            this.searchCenter.hotKeyTitle.setVisibility(View.GONE);
            if ((this.searchCenter.hotKeywords != null) && (this.searchCenter.hotKeywords.size() > 0)) {
                this.searchCenter.hotKeyPicker.setVisibility(View.VISIBLE);
            } else {
                this.searchCenter.hotKeyPicker.setVisibility(View.GONE);
            }
        }
        // Old chips are removed first; otherwise each success would append another full set.
        this.searchCenter.hotKeyLayout.removeAllViews();
        for (int i = 0; i < keywordList.size(); i++) {
            FontedTextView hintTextView = new FontedTextView(this.searchCenter);
            hintTextView.setGravity(Gravity.CENTER);
            hintTextView.setBackgroundResource(R.drawable.search_keyword_shape);
            hintTextView.setTextSize(12.0F);
            hintTextView.setTextColor(Color.parseColor("#333333"));
            String str = keywordList.get(i);
            hintTextView.setText(str);
            // Each listener captures its own keyword string.
            hintTextView.setOnClickListener(new KeywordClickListener(this, str));
            this.searchCenter.hotKeyLayout.addView(hintTextView);
        }
    }
}
