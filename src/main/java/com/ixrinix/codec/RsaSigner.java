/*
 * Signs a UTF-8 string with SHA1withRSA, using a Base64 PKCS#8 private key, and returns the
 * signature as Base64. Any failure, including a key that does not decode, is caught, printed and
 * gives null.
 */
package com.ixrinix.codec;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA 签名辅助类
 * 
 */
public class RsaSigner {

	/**
	 * 对字符串进行RSA签名
	 * 
	 * @param data
	 *            待签名字符串
	 * @param key
	 *            RSA私钥
	 * @return Base64编码的签名，失败时为null
	 */
	public static String sign(String data, String key) {
		String sign = null;
		try {
			// 解码PKCS8密钥
			PKCS8EncodedKeySpec pkcs8PrivateKeySpec = new PKCS8EncodedKeySpec(Base64.decode(key));
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(pkcs8PrivateKeySpec);
			// 进行签名
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(priKey);
			// The charset is fixed, so the same text gives the same bytes, and so the same
			// signature, on every device.
			signature.update(data.getBytes("utf-8"));
			sign = Base64.encode(signature.sign());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sign;
	}
}
