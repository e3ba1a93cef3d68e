package com.ixrinix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import com.tornetor.standin.ServerRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DecorbScratchTest {
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void scratch() throws Exception {
        com.miraria.data.UserInfo user = new com.miraria.data.UserInfo();
        user.userName = "xiaoming"; user.password = ""; user.loggedIn = true;
        com.ixrinix.app.component.LoginActivity.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        DecorCenter center = org.robolectric.Robolectric.buildActivity(DecorCenter.class, new android.content.Intent().putExtra("DECORCENTER_WHICH", 3)).setup().get();
        DecorFontFragment tab = (DecorFontFragment) center.pagerAdapter.getItem(3);
        DecorBrowseTest.waitFor(() -> tab.fonts.size() == 3);
        System.out.println("price=" + tab.fonts.get(0).price + " status=" + tab.fonts.get(0).status + " logged=" + com.ixrinix.app.component.LoginActivity.isLoggedIn(center));
        String url = Setting.baseUrl + "Resource/fonts/" + Setting.urlEncode("Round Hand").replace("+", "%20") + ".ttf";
        System.out.println("url=" + url);
        com.miraria.control.FileDownloader fd = new com.miraria.control.FileDownloader(center, url, "x");
        final String[] got = {null};
        com.miraria.control.EventPool pool = new com.miraria.control.EventPool();
        fd.setEventListener(pool.new EventCallback() { public void onEvent(com.miraria.control.EventPool.OperateEvent e) { got[0] = String.valueOf(e.getData()); } });
        for (int i = 0; i < 300 && got[0] == null; i++) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10); }
        java.io.File dir = new java.io.File(Setting.storagePath + "/theme_res/rarfile/");
        System.out.println("got=" + got[0] + " files=" + java.util.Arrays.toString(dir.list()) + " latest=" + ShadowDialog.getLatestDialog());
    }
}
