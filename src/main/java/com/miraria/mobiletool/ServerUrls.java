/*
 * Holds server endpoint URLs, each built once at class initialization by appending a page path to
 * Setting.baseUrl, or to Setting.serverUrl for addTaskUrl; later changes to those values do not
 * update them.
 */
package com.miraria.mobiletool;

public class ServerUrls {

    public static String baseUrl = Setting.baseUrl;

    public static final String addTaskUrl = Setting.serverUrl
            + "tools/AddTask.aspx";

    public static final String userCountUrl = baseUrl
            + "tools/GetUserCount.aspx";

    public static String uploadWallpaperUrl = baseUrl
            + "tools/UploadWallpaper.aspx";

    public static String bannerUrl = baseUrl
            + "/wap_banner.aspx";

    public static String loginUrl = baseUrl
            + "tools/NewLogin.aspx";

}
