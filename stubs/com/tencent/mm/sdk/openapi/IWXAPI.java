// Stand-in for the WeChat SDK (not available here): only what this app calls.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * sendReq takes only a PayReq here; the SDK's takes any BaseReq.
 */
public interface IWXAPI {
	/** @return whether the app id was registered with WeChat */
	boolean registerApp(String appId);

	/** @return whether the request was handed to WeChat */
	boolean sendReq(PayReq req);
}
