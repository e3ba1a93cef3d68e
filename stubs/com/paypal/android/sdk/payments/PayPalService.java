// Stand-in for the PayPal SDK (not available here): PayPal cannot be reached, so the service takes
// no payments; it stops as soon as it is started.
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class PayPalService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.w("PayPalService", "PayPal is not available; no payments can be made");
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
