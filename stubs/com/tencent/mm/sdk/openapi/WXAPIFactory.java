// Stand-in for the WeChat SDK (not available here): WeChat cannot be reached, so registering
// fails and no pay request is ever sent; nothing gets paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	/**
	 * The context and app id are ignored; the SDK's factory returns an API that talks to the
	 * installed WeChat.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new UnavailableWXAPI();
	}

	private static final class UnavailableWXAPI implements IWXAPI {
		@Override
		public boolean registerApp(String appId) {
			Log.w("WXAPI", "WeChat is not available: app " + appId + " not registered");
			return false;
		}

		@Override
		public boolean sendReq(PayReq req) {
			Log.w("WXAPI", "WeChat is not available: pay request " + req.prepayId + " not sent");
			return false;
		}
	}
}
