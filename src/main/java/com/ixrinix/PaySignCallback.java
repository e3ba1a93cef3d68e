/*
 * Receives the signature for an Alipay order. It URL-encodes the signature, appends it and the
 * sign type to the stored order string, and starts AlipayRunnable on a new thread. An empty
 * signature and onError both show the same unknown-error toast.
 */
package com.ixrinix;

import android.text.TextUtils;

import com.ixrinix.dialog.ActivityLauncher;
import com.miraria.R;
import com.miraria.mobiletool.ToastHelper;

import java.net.URLEncoder;

class PaySignCallback implements ActivityLauncher.Callback {

	final PayDialog owner;
	/**
	 * The unsigned order parameters that the signature is appended to.
	 */
	private final String signBase;
	
	PaySignCallback(PayDialog payDialog, String signBase) {
		owner = payDialog;
		this.signBase = signBase;
	}

	@Override
	public void onSuccess(Object result) {
		String sign = (String) result;
		// TextUtils.isEmpty already covers null, so either check alone would catch it.
		if (sign == null || TextUtils.isEmpty(sign)) {
			ToastHelper
					.showLongToastBottom(String
							.format(owner.context
									.getString(R.string.ctr_error_unknow), "支付"));
		} else {
			try {
				// If encoding throws, the raw signature is used unchanged.
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (Exception e) {
			}
			// For example, base a=1 with signature x+y becomes a=1&sign="x%2By"& followed by the
			// sign type parameter.
			String payInfo = signBase + "&" + "sign=" + "\"" + sign + "\""
					+ "&" + ThemePurchaseDialog.signTypeParam();
			try {
				// AlipayRunnable blocks on the pay call, so it runs on its own thread.
				Runnable payRunnable = new AlipayRunnable(this, payInfo);
				// 必须异步调用
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			} catch (Exception e) {
			}
		}

	}

	@Override
	public void onFail(String optTag) {
	}

	@Override
	public void onStart(String optTag) {
	}

	@Override
	public void onError(String optTag) {
		ToastHelper
				.showLongToastBottom(String
						.format(owner.context
								.getString(R.string.ctr_error_unknow), "支付"));
	}

}
