/*
 * Network callback that builds a UserInfo for one user from an XML profile reply. It shows the
 * profile by adding a new DecorTaskInfoFragment to the DecorTaskFriends content container. Empty
 * fields get defaults from string resources or a default header name. Start, failure and finish do
 * nothing, so a failed request shows no profile.
 */
package com.ixrinix;

import android.content.Context;
import android.text.TextUtils;

import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.data.UserInfo;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.StringUtils;

class FriendInfoCallback implements NetworkUtils.NetworkCallback<XmlDom> {
    final DecorTaskFriends friends;
    private final Context context;
    /**
     * Stored as userName, because none of the fields read from the reply supply it.
     */
    private final String userId;
    
    FriendInfoCallback(DecorTaskFriends taskFriends, Context context, String userId) {
        this.friends = taskFriends;
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum reason, String message, String url) {
    }

    @Override
    public void onSuccess(XmlDom dom, String url) {
        if (dom != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.userName = this.userId;
            userInfo.nickName = dom.text("NickName");
            if (TextUtils.isEmpty(userInfo.nickName))
                userInfo.nickName = this.context.getResources().getString(
                        R.string.comm_no_name);
            userInfo.signature = StringUtils.decode(dom
                    .text("Signature"));
            if (TextUtils.isEmpty(userInfo.signature))
                userInfo.signature = this.context.getResources().getString(
                        R.string.new_task_app_sign);
            String modou = dom.text("Modou");
            // A non-empty value that is not a number makes parseInt throw; an empty value leaves
            // modou unset.
            if (!TextUtils.isEmpty(modou))
                userInfo.modou = Integer.parseInt(modou);
            String styleCount = dom.text("MakedStyleCount");
            if (!TextUtils.isEmpty(styleCount))
                userInfo.styleCount = Integer.parseInt(styleCount);
            String filePath = StringUtils.decode(dom
                    .text("FilePath"));
            if (!StringUtils.isEmpty(filePath))
                userInfo.headImage = filePath;
            else
                userInfo.headImage = "fos_dt_default_header";
            String isFriend = dom.text("IsFriend");
            // Only the exact string 1 marks a friend; an empty value leaves isFriend untouched.
            if (!StringUtils.isEmpty(isFriend))
                userInfo.isFriend = isFriend.equals("1");
            // The new fragment is assigned to the activity's infoFragment before it is added, so
            // the activity keeps a reference to it.
            this.friends.infoFragment = new DecorTaskInfoFragment(userInfo);
            friends.getSupportFragmentManager().beginTransaction().add(R.id.content, this.friends.infoFragment).commit();
        }
    }

    @Override
    public void onFinish(String url) {
    }
}
