/*
 * Handles the server reply to a submitted review. On success it updates the review count, prepends
 * a locally built comment for the current user to the detail screen's list and shows a success
 * toast; any other outcome shows a failure toast.
 */
package com.ixrinix;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.StringUtils;
import com.miraria.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class ReviewSubmitCallback extends AjaxCallback<XmlDom> {
    final DecorDetail detail;
    private final String userName;
    private final String content;

    ReviewSubmitCallback(DecorDetail decorDetail, String username, String content) {
        detail = decorDetail;
        userName = username;
        this.content = content;
    }

    @Override
    public void callback(String url, XmlDom object, AjaxStatus status) {
        onReviewResult(url, object, status);
    }

    public void onReviewResult(String url, XmlDom xlm, AjaxStatus status) {
        // Success needs HTTP 200, a parsed document and a non-null text field; failing any of
        // these falls through to the failure toast.
        if (status.getCode() == 200 && xlm != null) {
            DecorCenter.TextResult v = new DecorCenter.TextResult();
            DecorCenter.DecorHelper.parseText(xlm, v);
            if (v.text != null) {
                ((AQuery) detail.aq.id(R.id.detail_reviewcount)).text(detail.resources.getString(R.string.decor_detail_review, v.text));

                ArrayList<SignInMessage> list = new ArrayList<SignInMessage>();

                SignInMessage msg = new SignInMessage();
                msg.displayName = userName;

                String prefix = "";
                String message = "";

                // The stored content is decoded and split at its first underscore into an emoji
                // character and the message; if this throws, both stay empty and the comment is
                // still added.
                try {
                    String str = StringUtils.decode(content);
                    prefix = prefix(str);
                    message = sufix(str);
                } catch (Exception e) {
                }

                FaceInfo info = new FaceInfo();
                info.setCharacter(prefix);
                msg.setEmoji(info);
                msg.setMessage(message);
                // The send time comes from the device clock when the reply arrives.
                msg.setSendTime(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis())));

                list.add(msg);

                detail.lastComment = "";
                detail.prependComments(list);
                Setting.showToast(detail.context, R.string.decor_detail_rev_success);
                return;
            }
        }

        Setting.showToast(detail.context, R.string.decor_detail_rev_fail);
    }

    private String sufix(String str) {
        // "3_hi" gives "hi"; with no underscore indexOf returns -1, so the whole string is
        // returned.
        return str.substring(str.indexOf("_") + 1);
    }

    private String prefix(String str) {
        // "3_hi" gives "3"; a string without an underscore comes back whole, so it then serves as
        // both prefix and message.
        return str.split("_")[0];
    }
}
