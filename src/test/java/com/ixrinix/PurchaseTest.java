/*
 * Buys priced themes, fonts and a membership as a freshly registered user with 50 modou. The
 * checks cover the server's balance through DecorUsers.serverModou, the local balance in the user
 * info, and com.miraria.mobiletool.Setting.themePackage as the applied theme. The theme helper
 * reads a theme from the server's detail reply and also writes its zip to the device, so a
 * purchase can apply it without a download. buy then drives ThemePurchaseDialog through the choice
 * of payment and its confirm. The PayPal paths stop at CommonOpenUri: openPaypalPage feeds it the
 * page title the server returns, and the tests check that the page finishes without RESULT_OK and
 * nothing is applied or charged.
 */
package com.ixrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.androidquery.util.XmlDom;
import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.control.BrowserView;
import com.tornetor.standin.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Buying a priced theme: with modou points on the server's balance, and the unpaid pay stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	@Rule
	public ServerRule server = new ServerRule();

	private Application app;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		DecorUsers.logIn(app, server, "buyer");
		// A plain activity hosts the dialogs and records the activities they start.
		activity = Robolectric.setupActivity(Activity.class);
		// themePackage is static and shared across tests, so it is reset to "" to make "not
		// applied" checkable.
		com.miraria.mobiletool.Setting.themePackage = "";
	}

	/** The theme as the detail page reads it from the server; its zip is already on the device. */
	private DecorCenter.ThemeDetail theme(String id) throws Exception {
		DecorCenter.ThemeDetail theme = new DecorCenter.ThemeDetail();
		// The detail URL is built by the app's own helper and the reply is read by its own parser,
		// so the test sees the theme as the detail page does.
		DecorCenter.DecorHelper.parseThemeDetail(new XmlDom(DecorUsers.get(DecorCenter.DecorHelper.buildThemeDetailUrl("id=" + id, app))), theme);
		// The zip is named by the parsed package name, so applying the theme after payment finds
		// it.
		File zip = new File(Setting.storagePath + "/theme_res/rarfile/" + theme.packageName + ".zip");
		zip.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("theme.xml"));
			out.write("<theme/>".getBytes());
		}
		return theme;
	}

	/** Opens the purchase dialog of the theme, picks a way to pay and presses "purchase". */
	private ThemePurchaseDialog buy(DecorCenter.ThemeDetail theme, int payWith) {
		ThemePurchaseDialog purchase = new ThemePurchaseDialog(activity, theme);
		purchase.showDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// payWith is the id of a payment option view in the dialog, such as R.id.tv_pay_modou.
		dialog.findViewById(payWith).performClick();
		dialog.findViewById(R.id.confirm).performClick();
		// Returned so that a test can reach the dialog's handler.
		return purchase;
	}

	/** Shows the PayPal page on the stand-in; the page's title is what it tells the app. */
	private static CommonOpenUri openPaypalPage(Intent intent) throws Exception {
		CommonOpenUri page = Robolectric.buildActivity(CommonOpenUri.class, intent).setup().get();
		// The page's first content child is a BrowserView that holds the WebView.
		WebView web = ((BrowserView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).webView;
		// Robolectric's WebView only records the URL it was asked to load, so the page is fetched
		// here directly.
		String html = DecorUsers.get(shadowOf(web).getLastLoadedUrl());
		// 7 is the length of "<title>"; the text between the tags is handed to onReceivedTitle as
		// if the page had loaded. The reply must contain a title element.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>")));
		return page;
	}

	private static String latestMessage() {
		android.view.View message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
		// Returns null when the latest dialog has no message view, as with the recharge dialog.
		return message == null ? null : ((android.widget.TextView) message).getText().toString();
	}

	private void confirmLatestDialog() {
		// Unlike the helper in DecorLocalTest, this one does not idle the looper; the tests wait
		// with DecorUsers.waitFor instead.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
	}

	@Test
	public void modouPurchaseAppliesTheThemeAndLowersTheBalance() throws Exception {
		DecorCenter.ThemeDetail redLove = theme("2"); // 20 modou
		buy(redLove, R.id.tv_pay_modou);
		// The confirmation names the price, 20, which is the same amount that leaves the balance
		// at 30.
		assertEquals(app.getString(R.string.ex_style_need_buy, "20"), latestMessage()); // the price asked is the price taken
		confirmLatestDialog();
		DecorUsers.waitFor(() -> "com.theme.redlove".equals(com.miraria.mobiletool.Setting.themePackage));

		assertEquals("com.theme.redlove", com.miraria.mobiletool.Setting.themePackage);
		assertEquals(30, DecorUsers.serverModou(server, "buyer"));
		// The local balance is lowered as well as the server's.
		assertEquals(30, LoginActivity.getUserInfo(app).modou);
	}

	@Test
	public void tooFewModouAreRefused() throws Exception {
		buy(theme("2"), R.id.tv_pay_modou); // 20 of the 50 modou
		confirmLatestDialog();
		// After the first purchase, 30 of the 50 modou remain.
		DecorUsers.waitFor(() -> LoginActivity.getUserInfo(app).modou == 30);
		com.miraria.mobiletool.Setting.themePackage = "";
		DecorCenter.ThemeDetail nightCity = theme("4"); // 50 modou
		buy(nightCity, R.id.tv_pay_modou);
		// 50 are needed with only 30 left, so the dialog asks the user to recharge instead of
		// confirming.
		android.widget.TextView recharge = (android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.submit);
		assertEquals(app.getString(R.string.charge), recharge.getText().toString()); // the recharge dialog instead

		// With the local balance raised to 100 the dialog's own check passes, so the request
		// reaches the server, which still holds 30 and refuses.
		LoginActivity.getUserInfo(app).modou = 100; // a stale balance: the server still refuses
		buy(nightCity, R.id.tv_pay_modou);
		confirmLatestDialog();
		String notEnough = app.getString(R.string.ex_modou_not_enough);
		DecorUsers.waitFor(() -> notEnough.equals(latestMessage()));

		assertEquals(notEnough, latestMessage());
		assertEquals(30, DecorUsers.serverModou(server, "buyer"));
		// Neither charged nor applied.
		assertEquals("", com.miraria.mobiletool.Setting.themePackage);
	}

	/** The fonts tab with its list loaded; a tap on a priced font opens its purchase dialog. */
	private DecorFontFragment fontsTab() throws Exception {
		// DECORCENTER_WHICH 3 opens the center on the fonts tab, page 3 of the pager.
		DecorCenter center = Robolectric.buildActivity(DecorCenter.class, new Intent().putExtra("DECORCENTER_WHICH", 3)).setup().get();
		DecorFontFragment tab = (DecorFontFragment) center.pagerAdapter.getItem(3);
		DecorUsers.waitFor(() -> tab.fonts.size() == 3);
		return tab;
	}

	private static void tapFont(DecorFontFragment tab, int position) {
		// Clicks the built cell view itself, so the cell's own listener handles it rather than the
		// grid's item listener.
		tab.adapter.getView(position, null, tab.refreshGrid.getRefreshableView()).performClick();
	}

	@Test
	public void aPricedFontCostsItsModouOnTheServer() throws Exception {
		DecorFontFragment tab = fontsTab();
		// Only the local balance is lowered; the server keeps 50, which the last assert relies on.
		LoginActivity.getUserInfo(app).modou = 5;
		tapFont(tab, 2); // Thin Line, 10 modou
		Dialog pay = ShadowDialog.getLatestDialog();
		pay.findViewById(R.id.tv_pay_modou).performClick();
		pay.findViewById(R.id.confirm).performClick();
		// 5 is below the price of 10, so the recharge dialog comes up.
		assertEquals(app.getString(R.string.charge), ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.submit)).getText().toString());

		LoginActivity.getUserInfo(app).modou = 50;
		tapFont(tab, 2);
		pay = ShadowDialog.getLatestDialog();
		pay.findViewById(R.id.tv_pay_modou).performClick();
		pay.findViewById(R.id.confirm).performClick();
		assertEquals(app.getString(R.string.ex_font_style_need_buy, "10"), latestMessage());
		confirmLatestDialog();
		String download = app.getString(R.string.account_font_download, "Thin Line");
		DecorUsers.waitFor(() -> download.equals(latestMessage()));
		assertEquals(download, latestMessage());
		// 50 minus the font's 10.
		assertEquals(40, DecorUsers.serverModou(server, "buyer"));
	}

	@Test
	public void theFontPurchaseDialogOfAnEnglishPhonePaysByPaypal() throws Exception {
		DecorFontFragment tab = fontsTab();
		tapFont(tab, 1); // Bold Block
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick(); // the way to pay as it comes
		ShadowActivity.IntentForResult paypal = shadowOf((Activity) tab.getActivity()).getNextStartedActivityForResult();
		// With the payment option left as it is, the purchase goes to PayPal with request code
		// 2017, the same code the theme purchase uses.
		assertEquals(2017, paypal.requestCode);
	}

	@Test
	public void alipayAndPaypalComeBackUnpaid() throws Exception {
		DecorCenter.ThemeDetail redLove = theme("2");
		ThemePurchaseDialog alipay = new ThemePurchaseDialog(activity, redLove);
		alipay.showDialog();
		List<String> results = new ArrayList<String>();
		// The original handler is kept so the wrapper below can forward each message to it after
		// recording it.
		Handler payResults = alipay.handler;
		alipay.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				results.add((String) msg.obj);
				payResults.handleMessage(msg);
			}
		};
		// The order string itself cannot be built here (generateTradeNumber's blank date pattern),
		// so the server-signed order goes on from the sign request.
		String order = "subject=\"Red Love\"&total_fee=\"" + redLove.favorablePrice + "\"";
		// The sign request goes to the server, and PaySignCallback2 carries the signed order on to
		// the pay step, whose result reaches the wrapped handler; the total_fee in the order is
		// the parsed favorablePrice.
		com.ixrinix.dialog.ActivityLauncher.requestPaySign(activity, "buyer", order, new PaySignCallback2(alipay, order));
		DecorUsers.waitFor(() -> !results.isEmpty());
		// Only the start of the result string is checked.
		assertTrue(results.get(0).startsWith("resultStatus={6001}"));

		buy(redLove, R.id.tv_pay_paypal);
		ShadowActivity.IntentForResult paypal = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(2017, paypal.requestCode);
		CommonOpenUri page = openPaypalPage(paypal.intent);
		assertTrue(page.isFinishing());
		// Not RESULT_OK, so the purchase goes no further.
		assertNotEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

		assertEquals("", com.miraria.mobiletool.Setting.themePackage);
		// Neither payment touched the 50 modou or applied the theme.
		assertEquals(50, DecorUsers.serverModou(server, "buyer"));
	}

	@Test
	public void memberUpgradeByPaypalRaisesNothing() throws Exception {
		// The dialog built with true loads the membership levels into R.id.list.
		new PayDialog(activity, true).show();
		Dialog members = ShadowDialog.getLatestDialog();
		android.widget.ListView list = (android.widget.ListView) members.findViewById(R.id.list);
		// The levels arrive asynchronously, so the test waits until the list has at least one.
		DecorUsers.waitFor(() -> list.getAdapter().getCount() > 0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // silver
		members.findViewById(R.id.submit).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		pay.findViewById(R.id.tv_pay_paypal).performClick();
		pay.findViewById(R.id.confirm).performClick();

		ShadowActivity.IntentForResult paypal = shadowOf(activity).getNextStartedActivityForResult();
		// 2018 for a member upgrade, as opposed to 2017 for theme and font purchases.
		assertEquals(2018, paypal.requestCode);
		CommonOpenUri page = openPaypalPage(paypal.intent);
		assertTrue(page.isFinishing());
		assertNotEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		// vipLevel stays 0 when the PayPal page ends without RESULT_OK.
		assertEquals(0, LoginActivity.getUserInfo(app).vipLevel);
	}
}
