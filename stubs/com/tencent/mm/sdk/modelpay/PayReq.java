// Stand-in for the WeChat SDK (not available here): the fields of a pay request.
package com.tencent.mm.sdk.modelpay;

/**
 * Bare fields only; the SDK's PayReq extends BaseReq and checks its arguments.
 */
public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
