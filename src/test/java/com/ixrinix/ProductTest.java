/*
 * Opens the products page as a freshly registered user with 50 modou and waits for its three
 * products. Each test then exchanges products through ProductDetail. The detail page's result
 * field, "1" on success and "2" when the server refuses for lack of modou, is what the tests wait
 * on. DecorUsers.serverModou checks the balance the server holds.
 */
package com.ixrinix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.miraria.R;
import com.tornetor.standin.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The products page of the "me" tab: exchanging a product for modou. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	@Rule
	public ServerRule server = new ServerRule();

	private Application app;
	private DecorMineMainActivity page;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		DecorUsers.logIn(app, server, "trader"); // 50 modou
		// ProductFragment is picked by the "fragment" extra of DecorMineMainActivity.
		Intent intent = new Intent(app, DecorMineMainActivity.class).putExtra("fragment", "ProductFragment");
		page = Robolectric.buildActivity(DecorMineMainActivity.class, intent).setup().get();
		ProductFragment products = (ProductFragment) page.getSupportFragmentManager().findFragmentById(R.id.decor_mine_container);
		DecorUsers.waitFor(() -> products.items.size() == 3);
	}

	/** Taps the product row and opens its detail page. */
	private ProductDetail open(int position) {
		// The fragment is looked up again on each call, so this still works after earlier detail
		// pages were opened.
		ProductFragment products = (ProductFragment) page.getSupportFragmentManager().findFragmentById(R.id.decor_mine_container);
		ListView list = products.pullToRefresh.getRefreshableView();
		// The row view is built from the adapter and passed to performItemClick, just as the
		// list's click listener would receive it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// The item click only records the detail intent; it is built into a ProductDetail here.
		Intent detail = shadowOf(page).getNextStartedActivity();
		return Robolectric.buildActivity(ProductDetail.class, detail).setup().get();
	}

	@Test
	public void exchangeLowersThePoints() throws Exception {
		ProductDetail stickers = open(1); // 10 modou, 20 left
		assertEquals("Sticker pack", ((TextView) stickers.findViewById(R.id.product_name)).getText().toString());
		stickers.findViewById(R.id.product_exchange).performClick();
		DecorUsers.waitFor(() -> "1".equals(stickers.result));

		assertEquals(app.getString(R.string.example_exchange_success), ShadowToast.getTextOfLatestToast());
		// 50 minus the 10 of the sticker pack.
		assertEquals(40, DecorUsers.serverModou(server, "trader"));
	}

	@Test
	public void noneLeftOrTooFewPointsAreRefused() throws Exception {
		// Refused on the device straight away: the toast is checked with no wait, so no server
		// reply is involved.
		open(2).findViewById(R.id.product_exchange).performClick(); // the cup: none left
		assertEquals(app.getString(R.string.no_remain), ShadowToast.getTextOfLatestToast());

		ProductDetail stand = open(0); // 40 modou
		stand.findViewById(R.id.product_exchange).performClick();
		// 50 minus 40 leaves 10.
		DecorUsers.waitFor(() -> "1".equals(stand.result));
		stand.findViewById(R.id.product_exchange).performClick(); // 10 modou left
		// The second exchange needs 40 but only 10 remain, so the server refuses and result
		// becomes "2".
		DecorUsers.waitFor(() -> "2".equals(stand.result));
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertEquals(app.getString(R.string.money_not_enough), message.getText().toString());
		// The refused exchange took nothing.
		assertEquals(10, DecorUsers.serverModou(server, "trader"));
	}
}
