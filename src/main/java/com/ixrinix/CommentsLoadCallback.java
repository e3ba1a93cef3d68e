/*
 * Receives one page of theme comments as XML, turns each comment element into a SignInMessage and
 * merges the results into DecorDetail's comment list and adapter. onFinish runs the shared refresh
 * bookkeeping: it marks the comments as loaded, updates the refresh time and ends the
 * pull-to-refresh.
 */
package com.ixrinix;

import com.androidquery.AQuery;
import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.StringUtils;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

class CommentsLoadCallback implements NetworkUtils.NetworkCallback<XmlDom> {
    final DecorDetail detail;

    CommentsLoadCallback(DecorDetail decorDetail) {
        detail = decorDetail;
    }

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onFinish(String url) {
        // Any Error thrown while resetting the list's Y position is swallowed, so the remaining
        // finish steps still run.
        try {
            detail.listView.setY(0);
        } catch (Error e) {
        }
        detail.commentsLoaded = true;
        detail.updateRefreshTime();
        detail.scrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(XmlDom document, String url) {
        if (document != null) {
            List<XmlDom> commentList = document.tags("comment");
            List<SignInMessage> commentList2 = new ArrayList<SignInMessage>();
            String userName, commentDate, nickName, id, Content, imgUrl;
            FaceInfo info;

            for (int i = 0; i < commentList.size(); ++i) {
                userName = commentList.get(i).text("UserName");
                commentDate = commentList.get(i).text("CommentDate");
                nickName = commentList.get(i).text("NickName");
                id = commentList.get(i).text("id");
                Content = commentList.get(i).text("ContentText");
                // Comment text arrives encoded and is decoded before display.
                Content = StringUtils.decode(Content);
                imgUrl = commentList.get(i).text("FilePath");

                info = new FaceInfo();
                // Comments loaded from the server carry an empty emoji character.
                info.setCharacter("");
                SignInMessage result = new SignInMessage(imgUrl, userName, nickName, id, commentDate, info, Content);
                commentList2.add(result);
            }

            String countText = document.text("count");
            // The review count label is written only once, from the first reply that carries a
            // count.
            if (!detail.reviewCountShown && countText != null) {
                detail.reviewCountShown = true;
                ((AQuery) detail.aq.id(R.id.detail_reviewcount)).text(detail.resources.getString(R.string.decor_detail_review, countText));
            }
            // An empty page leaves the list, the offset and the adapter untouched.
            if (commentList2.size() == 0) {
                return;
            }
            // drop the entries of an incomplete last page before appending the new ones
            int cn = detail.comments.size() % detail.commentPageSize;
            // Example: with 23 comments and a page size of 10, cn is 3, so the last three are
            // removed and the reloaded page replaces them; with 20 comments, cn is 0 and nothing
            // is removed.
            for (int i = 0; i < cn; i++) {
                detail.comments.remove(detail.comments.size() - 1);
            }
            detail.comments.addAll(commentList2);
            // pageIndex advances once the load returned a full page.
            if (commentList2.size() >= detail.commentPageSize) {
                detail.commentOffset++;
            }
            detail.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum networkFialEnum, String message, String url) {

    }
}
