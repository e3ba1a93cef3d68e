package com.alipay.sdk.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalService;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PaymentStandInsTest {

    @Test
    public void everyPaymentComesBackUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Alipay: "9000" is the only paid status.
        String result = new PayTask(activity).pay("partner=\"1\"&out_trade_no=\"42\"&total_fee=\"0.01\"", true);
        Matcher m = Pattern.compile("resultStatus=\\{(\\d+)\\}").matcher(result);
        assertTrue(result, m.find());
        assertNotEquals("9000", m.group(1));

        // WeChat: the request never reaches WeChat.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        assertFalse(api.registerApp("app"));
        PayReq req = new PayReq();
        req.prepayId = "wx42";
        assertFalse(api.sendReq(req));

        // PayPal: the service takes no payment and stops.
        Intent intent = new Intent(activity, PayPalService.class)
                .putExtra("com.paypal.android.sdk.paypalConfiguration", new PayPalConfiguration());
        ServiceController<PayPalService> service = Robolectric.buildService(PayPalService.class, intent).create()
                .startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
