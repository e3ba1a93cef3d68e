/*
 * Keeps the server endpoint URLs as mutable static strings, each made by appending a fixed path to
 * one of two base addresses read from Setting. It also builds the parameter map for the
 * task-adding request. The URLs are computed once, when the class initializes. After
 * Setting.serverUrl or Setting.apiServerUrl changes, refreshUrls must be called, or callers keep
 * reading addresses built from the old bases.
 */
package com.ixrinix;

import com.miraria.data.UserInfo;
import com.miraria.mobiletool.ServerUrls;

import java.util.HashMap;
import java.util.Map;

public class ApiEndpoints extends ServerUrls {
    public static boolean isDebug = false;
    public static boolean isTestMode = false;
    public static String passwordKey = "Password";
    public static String clientSecret = "YOUR_CLIENT_SECRET";

    public static String pageSizeLarge = "50";
    public static String pageSizeSmall = "10";
    /**
     * Static initializers run in textual order, so both bases are declared ahead of every URL that
     * reads them. Moving a URL field above them would build it from null, giving a string such as
     * "nulltools/...".
     */
    public static String baseUrl2 =  Setting.serverUrl;
    public static String secondaryBaseUrl = Setting.apiServerUrl;

    /**
     * Each URL is a snapshot: assigning a new baseUrl2 alone does not change it; only refreshUrls
     * rebuilds them.
     */
    public static String sendMessageUrl = baseUrl2 + "tools/SendMesssage.aspx";//发送信息
    public static String recentUsersUrl = baseUrl2 + "tools/GetUserRecently.aspx";//最近联系人
    public static String talkRecordUrl = baseUrl2 + "tools/GetUserTalkRecord.aspx";//聊天记录
    public static String goodsListUrl = baseUrl2 + "tools/GetGoodsList.aspx";//商品列表
    public static String exchangeUrl = baseUrl2 + "tools/Exchange.aspx";//商品兑换
    public static String signInRankUrl = baseUrl2 + "tools/SignInRank.aspx";//签到排名
    public static String friendsUrl = baseUrl2 + "tools/GetFriends.aspx";//获取好友列表
    public static String messagesUrl = baseUrl2 + "tools/GetMessages.aspx";//获取消息列表
    public static String registerUrl = baseUrl2 + "tools/RegisterUser.aspx";//注册
    /**
     * Login is the only URL built from secondaryBaseUrl, and it uses an api/ path instead of
     * tools/.
     */
    public static String loginUrl2 = secondaryBaseUrl + "api/login.aspx";//登录
    public static String findPasswordUrl = baseUrl2 + "tools/NewFindPassword.aspx";//找回密码
    public static String updatePasswordUrl = baseUrl2 + "tools/NewUpdatePassword.aspx";//修改密码
    public static String updateUserInfoUrl = baseUrl2 + "tools/UpdateUserInfo.aspx";//修改个人资料
    public static String uploadWallpaperUrl2 = baseUrl2 + "tools/UploadWallpaper.aspx";
    /**
     * These four read Setting.apiServerUrl directly instead of secondaryBaseUrl. Both hold the
     * same value after class initialization and after refreshUrls, so they reach the same server.
     */
    public static String addTaskUrl2 = Setting.apiServerUrl + "tools/AddTask.aspx";// 添加任务
    public static String userDetailUrl = Setting.apiServerUrl + "tools/GetUserDetail.aspx";//获取用户的详细信息
    public static String collectStyleUrl = Setting.apiServerUrl +"tools/CollectStyle.aspx";//收藏皮肤
    public static String cancelCollectStyleUrl = Setting.apiServerUrl +"tools/CancelCollectStyle.aspx";//取消收藏皮肤
    public static String userVerifyUrl = baseUrl2 +"tools/UserVerifyPart3.aspx";

    public static String userCountUrl2 = baseUrl2 + "tools/GetUserCount.aspx";//获取好友增加数

    public static String addFriendsUrl = baseUrl2 + "tools/AddFriends.aspx";//AddFriends.aspx 增加好友
    public static String deleteFriendsUrl = baseUrl2 + "tools/DeleteFriends.aspx";//删除好友

    public static String setInvitationUrl = baseUrl2 + "tools/SetInvitation.aspx";//设置邀请

    public static String themeMasterUrl= baseUrl2 + "tools/ThemeMaster.aspx";//获取热门主题图

    public static String commentListUrl= baseUrl2 + "tools/getcommentlist.aspx";//获取评论列表

    /**
     * Re-reads both bases from Setting and rebuilds each URL field declared above. The bases are
     * assigned first because every later line reads them. Fields not derived from a base, such as
     * the flags, page sizes and keys, are left as they are.
     */
    public static void refreshUrls() {
        baseUrl2 = Setting.serverUrl;
        secondaryBaseUrl = Setting.apiServerUrl;

        sendMessageUrl = baseUrl2 + "tools/SendMesssage.aspx";//发送信息
        recentUsersUrl = baseUrl2 + "tools/GetUserRecently.aspx";//最近联系人
        talkRecordUrl = baseUrl2 + "tools/GetUserTalkRecord.aspx";//聊天记录
        signInRankUrl = baseUrl2 + "tools/SignInRank.aspx";//签到排名
        friendsUrl = baseUrl2 + "tools/GetFriends.aspx";//获取好友列表
        messagesUrl = baseUrl2 + "tools/GetMessages.aspx";//获取消息列表
        registerUrl = baseUrl2 + "tools/RegisterUser.aspx";//注册
        loginUrl2 = secondaryBaseUrl + "api/login.aspx";//登录
        findPasswordUrl = baseUrl2 + "tools/NewFindPassword.aspx";//找回密码
        updatePasswordUrl = baseUrl2 + "tools/NewUpdatePassword.aspx";//修改密码
        updateUserInfoUrl = baseUrl2 + "tools/UpdateUserInfo.aspx";//修改个人资料
        addTaskUrl2 = Setting.apiServerUrl + "tools/AddTask.aspx";// 添加任务
        userDetailUrl = Setting.apiServerUrl + "tools/GetUserDetail.aspx";//获取用户的详细信息
        collectStyleUrl = Setting.apiServerUrl +"tools/CollectStyle.aspx";//收藏皮肤
        cancelCollectStyleUrl = Setting.apiServerUrl +"tools/CancelCollectStyle.aspx";//取消收藏皮肤
        userVerifyUrl = baseUrl2 +"tools/UserVerifyPart3.aspx";
        userCountUrl2 = baseUrl2 + "tools/GetUserCount.aspx";//获取好友增加数
        addFriendsUrl = baseUrl2 + "tools/AddFriends.aspx";//AddFriends.aspx 增加好友

        setInvitationUrl = baseUrl2 + "tools/SetInvitation.aspx";//设置邀请
        deleteFriendsUrl = baseUrl2 + "tools/DeleteFriends.aspx";//删除好友

        goodsListUrl = baseUrl2 + "tools/GetGoodsList.aspx";//商品列表
        exchangeUrl = baseUrl2 + "tools/Exchange.aspx";//商品兑换
        uploadWallpaperUrl2 = baseUrl2 + "tools/UploadWallpaper.aspx";

        themeMasterUrl= baseUrl2 + "tools/ThemeMaster.aspx";//获取热门主题图
        commentListUrl= baseUrl2 + "tools/getcommentlist.aspx";//获取评论列表
    }

    /** The parameters of an AddTask.aspx request; the fingerprint covers user, task, money and guid. */
    public static Map<String, Object> taskParams(String userName, String taskName, String money,
            String taskDesc, String guid) {
        // A new HashMap is made on every call, so one caller's changes never reach another
        // request. Null arguments are stored as null values, which HashMap permits.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("UserName", userName);
        params.put("TaskName", taskName);
        params.put("Money", money);
        params.put("TaskDesc", taskDesc);
        params.put("Guid", guid);
        // The fingerprint input is a plain concatenation with no separators: user "amy", task
        // "share", money "5" and guid "g1" give "amyshare5g1". TaskDesc is not part of it, so
        // changing the description leaves the fingerprint unchanged.
        params.put("FingerPrint", UserInfo.createFingerPrint(userName + taskName + money + guid));
        return params;
    }
}
