/*
 * Static helpers and state for the decor center and account screens, built on
 * com.miraria.mobiletool.Setting, whose statics (webBaseUrl, putString, getContext) it uses. A
 * single ActivityStack records the detail screens that were opened, and release finishes them all
 * at once. Small helpers build URLs, trim flags, make random strings and pick sex labels. The
 * protected constructor means no instance is created outside the package and subclasses.
 */
package com.ixrinix;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.miraria.R;
import com.paypal.android.sdk.payments.PayPalConfiguration;

/**
 * The settings holder as the decor center and account screens name it: the same static state as
 * com.miraria.mobiletool.Setting, plus the members only these screens use.
 */
public class Setting extends com.miraria.mobiletool.Setting {

    /** Asset file of the emoji list ("file.ext,token" a line) read by EmojiManager. */
    public static String emojiConfig = "emoji.txt";
    /** Tag of this client in purchase parameters. */
    public static String appTag = "android";
    /** The screen that was left last (e.g. "DecorTaskMoodActivity"). */
    public static String fromActivity = "";
    /** Ads are shown only when an ad source is set up; none is. */
    public static boolean adEnabled = false;
    /** PayPal is offered only when its service is set up; it is not. */
    public static boolean payPalEnabled = false;
    /** Handed to PayPalService when the decor center starts it. */
    public static PayPalConfiguration payPalConfig = new PayPalConfiguration();

    /**
     * One stack for the whole process, shared by every caller of getActivityManager.
     */
    private static final ActivityStack activityStack = new ActivityStack();

    protected Setting() {
    }

    /** The detail screens opened from the decor center; they close with it (release). */
    public static class ActivityStack {
        private final List<Activity> activities = new ArrayList<Activity>();

        public void addActivity(Activity activity) {
            // Removing first keeps each activity in the list once and moves a re-added one to the
            // end.
            activities.remove(activity);
            activities.add(activity);
        }

        public void finishAll() {
            // The loop runs over a copy, so a finish that changes the list cannot break it;
            // activities already finishing are skipped.
            for (Activity activity : new ArrayList<Activity>(activities)) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            // Cleared afterwards so the stack keeps no references to the finished screens.
            activities.clear();
        }
    }

    public static ActivityStack getActivityManager() {
        return activityStack;
    }

    /** The decor center closes: the screens it opened close too. */
    public static void release(Context context) {
        activityStack.finishAll();
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** A server page URL: path (with or without a leading "/") under webBaseUrl. */
    public static String buildUrl(Context context, String path) {
        // Only one leading slash is dropped, so "/a.aspx" and "a.aspx" give the same result; a
        // null path throws.
        return webBaseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** The flag text without spaces around it. */
    public static String convertFlag(String flag) {
        // A null flag gives "" instead of throwing.
        return flag == null ? "" : flag.trim();
    }

    /** Random letters and digits of the given length. */
    public static String randomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn from the 62 letters and digits; a length of 0 gives "".
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** The installed-apps list the task page reported ("cmdinstalledapp:"). */
    public static void saveInstalledApps(Context context, String apps) {
        // Stored under the key "InstalledApps" through the inherited putString.
        putString(context, "InstalledApps", apps);
    }

    /** 1 male, 2 female, anything else not told. */
    public static String getSexText(int sex) {
        Context context = getContext();
        int res = sex == 1 ? R.string.setting_sex_male
                : sex == 2 ? R.string.setting_sex_female : R.string.setting_sex_secret;
        // Without a context from getContext the result is "" rather than a label.
        return context != null ? context.getString(res) : "";
    }
}
