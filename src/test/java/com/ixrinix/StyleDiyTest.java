/*
 * Tests the DIY page that DecorCenter hosts: the JavaScript bridge named "local_obj", the buttons
 * that send javascript: URLs to the page's WebView, and the photo-to-wallpaper upload. diy()
 * builds the center on its DIY page and keeps the activity in center, so tests can read the
 * activities it started and click its title button. pickedAndCropped plays through the gallery and
 * crop steps by feeding onActivityResult directly and writing the files those steps would produce.
 * Each upload test then sends the crop result with or without a network and checks the progress
 * dialog and the outcome.
 */
package com.ixrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.tornetor.standin.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The DIY tab: its page's calls into the app (local_obj) and the wallpaper upload. */
@RunWith(RobolectricTestRunner.class)
public class StyleDiyTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Holds the host activity of the last diy() call: started intents and the upload button belong
     * to it, not to the fragment.
     */
    private DecorCenter center;

    private StyleDiy diy() {
        // The "DECORCENTER_WHICH" extra of 1 opens the center on page 1, and setup() runs the
        // lifecycle up to resume, so the pager's item 1 is the StyleDiy fragment with its views
        // created.
        center = Robolectric.buildActivity(DecorCenter.class, new Intent().putExtra("DECORCENTER_WHICH", 1)).setup().get();
        return (StyleDiy) center.pagerAdapter.getItem(1);
    }

    private static StyleDiy.JsBridge bridge(StyleDiy diy) {
        // Reads the object registered on the WebView under "local_obj", the name the page's script
        // uses, so the test can call its methods as the page would.
        return (StyleDiy.JsBridge) shadowOf(diy.web.webView).getJavascriptInterface("local_obj");
    }

    @Test
    public void afterThePagesCallTheButtonsAskThePageForTheirPanel() {
        StyleDiy diy = diy();
        bridge(diy).showSource(1, 0, true); // the page shows its wallpaper panel, its menu started
        // Idling the main looper runs whatever the bridge call posted before the button states are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(diy.wallpaperButton.isSelected());
        diy.iconButton.performClick();
        // While the page's menu flag is true, the icon button asks the page directly for panel '2'
        // and becomes the selected button.
        assertEquals("javascript:ShowIframe('2')", shadowOf(diy.web.webView).getLastLoadedUrl());
        assertTrue(diy.iconButton.isSelected());
        assertFalse(diy.wallpaperButton.isSelected());
        diy.packageButton.performClick(); // the page is asked to report its panel again
        assertEquals("javascript:window.local_obj.showSource(j,t,startmenuFlag);", shadowOf(diy.web.webView).getLastLoadedUrl());
        // The page now reports its menu flag as false.
        bridge(diy).showSource(1, 0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // With the flag false, the weather button only asks the page to report its panel again.
        diy.weatherButton.performClick();
        assertEquals("javascript:window.local_obj.showSource(j,t,startmenuFlag);", shadowOf(diy.web.webView).getLastLoadedUrl());
        // The button is not selected, because nothing is selected until the page answers.
        assertFalse(diy.weatherButton.isSelected());
    }

    @Test
    public void thePagesReviewCallOpensTheNamedPictures() {
        StyleDiy diy = diy();
        // The page passes several picture URLs as one comma-separated string.
        bridge(diy).goReview("http://127.0.0.1/a.jpg,http://127.0.0.1/b.jpg");
        shadowOf(Looper.getMainLooper()).idle();
        Intent review = shadowOf(center).getNextStartedActivity();
        assertEquals(ImageReview.class.getName(), review.getComponent().getClassName());
        // The string is split at commas into the "urls" list extra, keeping the order.
        assertEquals(Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg"), review.getStringArrayListExtra("urls"));
    }

    /** The DIY page after a gallery photo was picked and the cropper wrote its picture; the crop result is next. */
    private StyleDiy pickedAndCropped() throws Exception {
        // The upload begins from the center's right title button, which opens a dialog where
        // flcomm_photo chooses the gallery.
        StyleDiy diy = diy();
        center.rightButton.performClick(); // the upload choice
        ShadowDialog.getLatestDialog().findViewById(com.miraria.R.id.flcomm_photo).performClick();
        // Taking the gallery intent off the queue means the next started activity read below is
        // the crop request.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(center).getNextStartedActivity().getAction());
        File picked = new File(center.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        // The gallery result carries the file Uri of the picked photo, which the fragment passes
        // on to the crop step.
        diy.onActivityResult(StyleDiy.REQUEST_GALLERY, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The crop intent's "output" extra names the file the cropped picture must be written to;
        // the test writes it itself because no cropper runs.
        Uri cropped = shadowOf(center).getNextStartedActivity().getParcelableExtra("output");
        Files.write(new File(cropped.getPath()).toPath(), new byte[]{4, 5, 6});
        return diy;
    }

    @Test
    public void aPhotoUploadSetsTheWallpaperAndClosesItsProgressDialog() throws Exception {
        StyleDiy diy = pickedAndCropped();
        // The crop result starts the upload, and the progress dialog is already showing when the
        // call returns.
        diy.onActivityResult(StyleDiy.REQUEST_CROP, Activity.RESULT_OK, null);
        assertTrue(diy.progressDialog.isShowing());
        // DecorBrowseTest.waitFor keeps idling the main looper until the dialog closes.
        DecorBrowseTest.waitFor(() -> !diy.progressDialog.isShowing());
        assertFalse(diy.progressDialog.isShowing());
        // The page is told to use the uploaded file: a SetWallPaper call whose URL ends in
        // /Resource/upload/upload_ plus digits and .jpg.
        assertTrue(shadowOf(diy.web.webView).getLastLoadedUrl().matches("javascript:SetWallPaper\\('.*/Resource/upload/upload_\\d+\\.jpg'\\)"));
    }

    @Test
    public void anUploadWithoutNetworkClosesItsProgressDialog() throws Exception {
        StyleDiy diy = pickedAndCropped();
        ConnectivityManager cm = (ConnectivityManager) center.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both Wi-Fi and mobile network info cleared, the device reports no connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        diy.onActivityResult(StyleDiy.REQUEST_CROP, Activity.RESULT_OK, null);
        // A single idle is enough here, because the no-network path ends without waiting on the
        // server.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(diy.progressDialog.isShowing());
        // The user is told about the network through the comm_error_network toast.
        assertEquals(center.getString(com.miraria.R.string.comm_error_network), ShadowToast.getTextOfLatestToast());
    }
}
