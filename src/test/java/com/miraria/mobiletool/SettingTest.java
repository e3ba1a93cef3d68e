package com.miraria.mobiletool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixrinix.ApiEndpoints;
import com.ixrinix.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void settingsSurviveRestart() {
        Context context = RuntimeEnvironment.getApplication();
        Setting.init(context);
        Setting.saveThemeSetting(context, "Blue", "com.example.theme.blue");
        Setting.applyOptions(context, false, true);
        Setting.putInt(context, "weather_style", 3);

        // A restart: the fields lose their values, init reads them back from the one store.
        Setting.themeName = "";
        Setting.themePackage = "";
        Setting.isShowIconMask = true;
        Setting.isShowWorkspaceText = false;
        Setting.init(context);

        assertEquals("Blue", Setting.themeName);
        assertEquals("com.example.theme.blue", Setting.themePackage);
        assertFalse(Setting.isShowIconMask);
        assertTrue(Setting.isShowWorkspaceText);
        assertEquals(3, Setting.getIntValue(context, "weather_style", 0));
        // Ints are stored as text, so a string read of the same key sees them too.
        assertEquals("3", Setting.getString(context, "weather_style", "0"));
        assertEquals("Blue", PrefsStore.getConfig(context, "ThemeName"));
        assertEquals(7, Setting.getIntValue(context, "missing_key", 7));
    }

    @Test
    public void serverUrlSettingChangesUrls() {
        Context context = RuntimeEnvironment.getApplication();
        Setting.init(context);
        assertEquals(Setting.DEFAULT_SERVER_URL, Setting.serverUrl);

        Setting.putString(context, Setting.SERVER_URL_KEY, "http://127.0.0.1:8123");
        Setting.init(context);

        assertEquals("http://127.0.0.1:8123/", Setting.serverUrl);
        assertEquals("http://127.0.0.1:8123/", Setting.apiServerUrl);
        assertEquals("http://127.0.0.1:8123/", Setting.baseUrl);
        assertEquals("http://127.0.0.1:8123/", ServerUrls.baseUrl);
        assertEquals("http://127.0.0.1:8123/tools/RegisterUser.aspx", ApiEndpoints.registerUrl);
        assertEquals("http://127.0.0.1:8123/api/login.aspx", ApiEndpoints.loginUrl2);
    }
}
