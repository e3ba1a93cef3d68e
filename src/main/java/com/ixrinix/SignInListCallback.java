/*
 * Fills DecorTaskSignInActivity's list of recent entries from an XML reply. onSuccess clears the
 * list when page is 0; handleRecent then sets the empty view from IsSignIn, turns each Recently
 * tag into a SignInMessage and merges them into activity.items. onFinish ends the pull-to-refresh
 * animation.
 */
package com.ixrinix;

import android.view.View;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.IconUtils;
import com.miraria.mobiletool.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取签到列表数据回调接口
 */
class SignInListCallback implements NetworkUtils.NetworkCallback<XmlDom> {
    final DecorTaskSignInActivity activity;

    SignInListCallback(DecorTaskSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(String url) {
        // 不处理
    }

    @Override
    public void onFinish(String errorMessage) {
        activity.loader.onRefreshComplete();
    }

    @Override
    public void onSuccess(XmlDom xmlDom, String content) {
        if (activity.page == 0) {
            if (activity.items != null && activity.adapter != null) {
                activity.items.clear();
                activity.adapter.notifyDataSetChanged();
            }
        }
        handleRecent(xmlDom);
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 解析获取签到列表xml
     */
    private void handleRecent(XmlDom xmlDom) {
        // Text that is not a number throws NumberFormatException out of onSuccess before any entry
        // is parsed. A value of 1 hides the empty view, and any other value shows it.
        int isSign = Integer.valueOf(xmlDom.text("IsSignIn"));
        if (isSign == 1) {
            activity.emptyView.setVisibility(View.GONE);
        } else {
            activity.emptyView.setVisibility(View.VISIBLE);
        }
        List<XmlDom> children = xmlDom.tags("Recently");
        List<SignInMessage> entries = new ArrayList<SignInMessage>();
        for (int i = 0; i < children.size(); i++) {
            String userName = children.get(i).text("UserName");
            String nickName = children.get(i).text("NickName");
            String commentDate = children.get(i).text("CommentDate");
            String suffix = children.get(i).text("ContentText");
            // The stripped text is split on "_": "smile_hello" gives the prefix smile and the
            // suffix hello, "a_b_c" gives a and b, and text without an underscore gives an empty
            // prefix and the whole text as suffix.
            suffix = IconUtils.stripTags(suffix);
            String suffixClone = "";
            String prefixClone = "";
            // A failure while splitting leaves both parts empty, and the entry is still added.
            try {
                prefixClone = getPrefix(suffix);
                suffixClone = getSuffix(suffix);
            } catch (Exception e) {

            }
            String source = children.get(i).text("FilePath");
            FaceInfo faceItem = new FaceInfo();
            // The prefix becomes the FaceInfo character, and the suffix is kept as the message
            // text.
            faceItem.setCharacter(prefixClone);
            SignInMessage entry = new SignInMessage(source, userName, commentDate, faceItem, suffixClone);
            entry.setDisplayName(nickName);
            entries.add(entry);
        }
        // An empty reply leaves items, page and the adapter unchanged.
        if (entries.size() != 0) {
            // Removes as many items from the tail as the size of the partial last page, for
            // example 23 items with pageSize 10 drop 3. The page counter only moves on once the
            // load returned at least a full page.
            int lastPage = activity.items.size() % activity.pageSize;
            for (int i = 0; i < lastPage; i++) {
                activity.items.remove(activity.items.size() - 1);
            }
            activity.items.addAll(entries);
            if (entries.size() >= activity.pageSize) {
                activity.page++;
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    private String getSuffix(String character) {
        String[] cache = character.split("_");
        if (cache.length > 1) {
            return cache[1];
        }
        return character;
    }

    private String getPrefix(String character) {
        String[] cache = character.split("_");
        if (cache.length > 1) {
            return cache[0];
        }
        return "";
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum netFailEnum, String content, String originalContent) {
        // 不处理
    }
}
