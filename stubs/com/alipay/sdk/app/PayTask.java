// Stand-in for the Alipay SDK (not available here): there is no Alipay to pay with, so every
// payment comes back not paid, with the status of a payment the user did not complete.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Alipay's status for a payment that was not completed. "9000" would mean paid. */
	static final String STATUS_NOT_COMPLETED = "6001";

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Would show Alipay's payment screen for the signed order and block until it closes; returns
	 * the result in Alipay's form "resultStatus={..};memo={..};result={..}".
	 */
	public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
		// Returns at once without any screen, ignoring orderInfo and isShowPayLoading; the result
		// is always the not-completed status.
		return "resultStatus={" + STATUS_NOT_COMPLETED + "};memo={Alipay is not available in "
				+ activity.getPackageName() + "; nothing was paid};result={}";
	}
}
