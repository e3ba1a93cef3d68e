/*
 * Checks that Setting.init reads a server URL saved under SERVER_URL_KEY and spreads it to every
 * derived base URL and API endpoint. Without a saved value, init keeps DEFAULT_SERVER_URL. A value
 * saved without a trailing slash comes back with one, and each endpoint is that base followed by
 * its own path.
 */
package com.miraria.mobiletool;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixrinix.ApiEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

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
