/*
 * Holds one server user's profile, counters and session state in public fields, with helpers that
 * derive the token to send, the numeric sex and a request fingerprint.
 */
package com.miraria.data;

import com.miraria.search.cache.ByteHasher;

import java.nio.charset.StandardCharsets;

/**
 * A user of the app server: the logged-in user (LoginActivity.getUserInfo) or a user viewed in the
 * decor center. headImage is the avatar (URL, or the name of the default avatar drawable).
 */
public class UserInfo {

	public String userName;
	public String password;
	public String userId;
	public String nickName;
	public String email;
	public String phone;
	public String weiXin;
	public String qq;
	/** "0" secret, "1" male, "2" female. */
	public String sex;
	public String birthday;
	public String address;
	public String signature;
	public String headImage;
	public String inviteCode;
	public String integral;
	public String token;
	public long modou;
	public int modouCount;
	public int heartNum;
	public int styleCount;
	public int level;
	/** 5 = diamond member. */
	public int vipLevel;
	public boolean isFriend;
	public boolean loggedIn;
	public boolean noAds;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/** The session token, or null while the user is not logged in. */
	public String getToken() {
		// The stored token is kept after logout; clearing loggedIn alone stops it from being
		// handed out.
		return loggedIn ? token : null;
	}

	/** The sex as a number (0 secret, 1 male, 2 female); anything else is 0. */
	public int getSexValue() {
		// A null sex throws NullPointerException and unparsable text NumberFormatException, both
		// RuntimeExceptions, so either yields 0; " 2 " is trimmed and gives 2.
		try {
			return Integer.parseInt(sex.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * The fingerprint the app server expects with a request and echoes in its reply: lower-case hex
	 * MD5 of the UTF-8 bytes of the given text (e.g. user name + password).
	 */
	public static String createFingerPrint(String text) {
		// String.valueOf turns a null text into the four characters "null", so null is hashed
		// instead of throwing.
		return ByteHasher.hash(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
	}
}
