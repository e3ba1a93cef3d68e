/*
 * Helpers around the device's Home launcher. They build and send a Home intent, look up the
 * preferred Home activity, and briefly enable the MockHome component while Home starts. Every
 * component change goes through the PackageManager passed to the constructor.
 */
package com.tornetor;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class HomeLauncherHelper {

    public final String packageServiceName = "package";

    private PackageManager packageManager;
    private ActivityManager activityManager;

    public HomeLauncherHelper(PackageManager packageManager, ActivityManager activityManager) {
        this.packageManager = packageManager;
        this.activityManager = activityManager;
    }


    public Class<?> getMockHomeClass() {
        return MockHome.class;
    }

    /**
     * 临时启用 MockHome 并启动桌面，随后恢复其默认状态，再启动目标界面
     */
    public void startWithHomeSwitch(Context context, Class<?> targetClass) {

        // The steps run in order: enable the component, start Home, then restore the default
        // state. This keeps the component enabled only while the Home intent is sent.
        // DONT_KILL_APP keeps this process alive through both changes. The target activity starts
        // last.
        Class<?> activityClass = getMockHomeClass();
        ComponentName name = new ComponentName(context.getPackageName(), activityClass.getName());

        packageManager.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        startHomeActivity(context);
        packageManager.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);

        context.startActivity(new Intent(context, targetClass));

    }

    /**
     * Finds the preferred Home launcher on the given device.
     *
     * @return The {@link ComponentName} for the preferred Home launcher or null if unable to
     * find.
     */
    public ComponentName findDefaultHomeComponent() {
        List<IntentFilter> filters = new ArrayList<IntentFilter>();
        List<ComponentName> activities = new ArrayList<ComponentName>();

        // Fills two parallel lists, so filters.get(i) is the filter for activities.get(i). The
        // first entry that declares MAIN with both HOME and DEFAULT wins, and no match returns
        // null.
        packageManager.getPreferredActivities(filters, activities, null);
        for (int i = 0; i < activities.size(); i++) {
            IntentFilter filter = filters.get(i);
            if (filter.hasAction(Intent.ACTION_MAIN)
                    && filter.hasCategory(Intent.CATEGORY_HOME)
                    && filter.hasCategory(Intent.CATEGORY_DEFAULT)) {
                return activities.get(i);
            }
        }
        return null;
    }

    public Intent createHomeIntent() {
        // MAIN plus HOME and DEFAULT, the same three marks that findDefaultHomeComponent checks
        // for.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return homeIntent;
    }

    public void startHomeActivity(Context context) {
        context.startActivity(createHomeIntent());
    }


}
