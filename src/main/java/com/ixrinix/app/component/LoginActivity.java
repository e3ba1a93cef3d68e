/*
 * Serves as the login form and as the static holder of the session. getUserInfo lazily loads one
 * UserInfo from Base64-encoded preferences. login sends the credentials, LoginRequestCallback
 * passes the reply to handleLoginResponse, and that method checks the echoed fingerprint and the
 * success code before parseUserInfo fills and saves the shared UserInfo. saveUserInfo and
 * clearUserInfo replace the shared object, so other screens should call getUserInfo again rather
 * than keep an old reference.
 */
package com.ixrinix.app.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidquery.util.XmlDom;
import com.ixrinix.ApiEndpoints;
import com.ixrinix.Setting;
import com.ixrinix.app.base.BaseTitleBar;
import com.ixrinix.codec.Base64;
import com.miraria.R;
import com.miraria.data.UserInfo;
import com.miraria.mobiletool.CaptchaImage;
import com.miraria.mobiletool.DesCipher;
import com.miraria.mobiletool.NetworkUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Login screen, and the app-wide session: the one shared UserInfo, its stored credentials and the
 * login request every screen goes through.
 */
public class LoginActivity extends BaseTitleBar {

	/** Why a login did not succeed. */
	public enum LoginFialEnum {NETWORK_ERROR, DATA_NULL, NO_NETWORK, ID_ERROR, UNKNOW_ERROR}

	/** Login listener: the network stages plus the login's own failure. */
	public interface LoginCallback extends NetworkUtils.NetworkCallback<String> {
		/**
		 * handleLoginResponse reports DATA_NULL, UNKNOW_ERROR or ID_ERROR through this.
		 */
		void onLoginFail(LoginFialEnum type);
	}

	/**
	 * Cache time of the login reply as the replies set it: 4 h after a login, -1 after a profile
	 * change. NetworkUtils keeps no reply cache, so every login still asks the server.
	 */
	public static long requestTimeout = -1;

	/**
	 * Null until getUserInfo first runs; after that it is shared by every screen in the process.
	 */
	private static UserInfo userInfo;

	EditText accountInput, passwordInput, codeInput;
	ImageView codeImage, headImage;
	/**
	 * Set to true by showCodeInput; nothing in this class sets it back.
	 */
	boolean codeVisible = false;
	int attemptCount = 0;
	/** The SMS verification dialog; no SMS login is offered, so it stays unset. */
	Dialog dialog;
	Handler handler = new LoginHandler(this);

	@Override
	protected boolean isOverlay() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_login);
		setTitle(R.string.comm_login);
		setTitleRightText(R.string.comm_regirster);

		accountInput = (EditText) findViewById(R.id.login_account);
		passwordInput = (EditText) findViewById(R.id.login_password);
		codeInput = (EditText) findViewById(R.id.login_code);
		codeImage = (ImageView) findViewById(R.id.login_code_image);
		headImage = (ImageView) findViewById(R.id.login_head);

		// The remembered user is filled in, and the avatar of that user is fetched.
		UserInfo user = getUserInfo(context);
		// The fields are "" when nothing has been stored.
		accountInput.setText(user.userName);
		passwordInput.setText(user.password);
		if (!TextUtils.isEmpty(user.headImage)) {
			// The avatar is requested as a Bitmap with no parameters, and HeadImageCallback
			// receives it.
			NetworkUtils.request(context, user.headImage, null, Bitmap.class, false, false, new HeadImageCallback(this));
		}

		codeImage.setOnClickListener(new CaptchaRefreshListener(this));
		findViewById(R.id.login_button).setOnClickListener(new LoginClickListener(this));
		findViewById(R.id.login_find_password).setOnClickListener(new FindPasswordOpenListener(this));
	}

	@Override
	protected void onTitleRightClick() {
		startActivity(new android.content.Intent(this, RegirsterActivity.class));
	}

	/**
	 * Shows the captcha row with a fresh picture; from now on the typed code must match it.
	 */
	void showCodeInput() {
		codeVisible = true;
		findViewById(R.id.login_code_row).setVisibility(View.VISIBLE);
		// Cleared so that a code typed for an earlier picture cannot match the new one.
		codeInput.setText("");
		codeImage.setImageBitmap(CaptchaImage.getInstance().createCaptchaBitmap(this));
	}

	/**
	 * The one shared session object; on first use it is filled from the stored credentials.
	 */
	public static UserInfo getUserInfo(Context context) {
		// Only the first call reads the preferences; later calls return the same object even if
		// the stored values change.
		if (userInfo == null) {
			UserInfo user = new UserInfo();
			SharedPreferences prefs = context.getSharedPreferences(Setting.prefsName, Context.MODE_PRIVATE);
			user.userName = readEncoded(prefs, "UserName");
			user.password = readEncoded(prefs, "Password");
			// The avatar address is stored as plain text, not encoded.
			user.headImage = prefs.getString("HeadImage", "");
			userInfo = user;
		}
		return userInfo;
	}

	private static String readEncoded(SharedPreferences prefs, String key) {
		String value = prefs.getString(key, "");
		// A missing key gives "" without any decoding.
		if (TextUtils.isEmpty(value)) return "";
		byte[] bytes = Base64.decode(value);
		// A failed decode (null) gives ""; the bytes become text in the platform default charset.
		return bytes == null ? "" : new String(bytes);
	}

	public static boolean isLoggedIn(Context context) {
		return getUserInfo(context).loggedIn;
	}

	/**
	 * Stores the credentials (Base64, as ClearCacheHandler writes them) and the avatar address.
	 */
	public static void saveUserInfo(Context context, UserInfo user) {
		// The object passed in becomes the shared session and replaces the old one.
		userInfo = user;
		SharedPreferences.Editor editor = context.getSharedPreferences(Setting.prefsName, Context.MODE_PRIVATE).edit();
		// userName and password must not be null here, or getBytes throws. readEncoded decodes
		// with com.ixrinix.codec.Base64, so the two codecs must agree on the format.
		editor.putString("UserName", com.miraria.mobiletool.Base64.encode(user.userName.getBytes()));
		editor.putString("Password", com.miraria.mobiletool.Base64.encode(user.password.getBytes()));
		editor.putString("HeadImage", user.headImage == null ? "" : user.headImage);
		editor.commit();
	}

	/**
	 * Log out: the session starts again empty; only the account name is remembered.
	 */
	public static void clearUserInfo(Context context) {
		UserInfo user = new UserInfo();
		// Read before saveUserInfo replaces the shared object. The fresh UserInfo then takes its
		// place, so every other field, loggedIn included, goes back to UserInfo's defaults.
		user.userName = getUserInfo(context).userName;
		user.password = "";
		user.headImage = "";
		saveUserInfo(context, user);
		requestTimeout = -1;
	}

	/**
	 * Sends the login request; the password goes out DES-encrypted, the fingerprint covers the
	 * account and the plain password.
	 */
	public static void login(Context context, String user, String pwd, LoginCallback callback) {
		// Only the encrypted pin is sent, but the plain pwd travels with the callback so the
		// reply's fingerprint can be checked against it.
		String pin = DesCipher.encryptPassword(pwd);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserName", user);
		params.put("Password", pin);
		params.put("FingerPrint", UserInfo.createFingerPrint(user + pwd));
		// The callback carries user, pwd and pin so that handleLoginResponse can check the reply
		// and fill the session.
		NetworkUtils.request(context, ApiEndpoints.loginUrl2, params, XmlDom.class, false, false,
				new LoginRequestCallback(callback, context, user, pwd, pin));
	}

	/**
	 * Logs the stored user in again (after a payment, to refresh the balances) and broadcasts
	 * "login" when it succeeds.
	 */
	public static void autoLogin(Context context) {
		UserInfo user = getUserInfo(context);
		// Both a stored name and a stored password are needed; after clearUserInfo the password is
		// empty, so nothing is sent.
		if (!TextUtils.isEmpty(user.userName) && !TextUtils.isEmpty(user.password)) {
			login(context, user.userName, user.password, new LoginBroadcastCallback(context));
		}
	}

	/**
	 * Checks a login reply. True when the user is logged in; the callback hears the outcome
	 * either way.
	 */
	public static boolean handleLoginResponse(Context context, XmlDom xml, String user, String pwd, String pin,
			LoginCallback callback, String urlMd5) {
		if (xml == null) {
			callback.onLoginFail(LoginFialEnum.DATA_NULL);
			return false;
		}
		String fingerPrint = UserInfo.createFingerPrint(user + pwd);
		String replyPrint = xml.text("FingerPrint");
		String success = xml.text("success");
		// The reply's fingerprint is trimmed and lowercased before the comparison, so the local
		// one must be lowercase to match; a missing fingerprint counts as UNKNOW_ERROR.
		if (replyPrint == null || !fingerPrint.equals(replyPrint.trim().toLowerCase(Locale.getDefault()))) {
			callback.onLoginFail(LoginFialEnum.UNKNOW_ERROR);
			return false;
		}
		success = success == null ? "" : success.trim();
		// E.g. success " 1 " trims to "1": the session is filled, and the callback gets the reply
		// text and urlMd5.
		if (success.equals("1")) {
			parseUserInfo(context, xml, user, pwd);
			callback.onSuccess(xml.toString(), urlMd5);
			return true;
		}
		// "2" gives ID_ERROR; anything else, the empty string included, gives UNKNOW_ERROR.
		callback.onLoginFail(success.equals("2") ? LoginFialEnum.ID_ERROR : LoginFialEnum.UNKNOW_ERROR);
		return false;
	}

	/**
	 * Fills the shared session from a login or register reply and stores it.
	 */
	public static void parseUserInfo(Context context, XmlDom xml, String user, String pwd) {
		UserInfo info = getUserInfo(context);
		info.userName = user;
		info.password = pwd;
		// The user id falls back to the account name when the reply has no UserId.
		info.userId = text(xml, "UserId", user);
		info.nickName = text(xml, "NickName", "");
		info.email = text(xml, "Email", "");
		info.phone = text(xml, "CellPhoneNumber", "");
		info.weiXin = text(xml, "WeiXin", "");
		info.qq = text(xml, "QQ", "");
		info.sex = text(xml, "Sex", "0");
		info.birthday = text(xml, "BirthDay", "");
		info.address = text(xml, "Address", "");
		info.signature = text(xml, "Signature", "");
		info.headImage = text(xml, "FilePath", "");
		info.inviteCode = text(xml, "InviteCode", "");
		// A non-numeric Modou value becomes 0 through toInt.
		info.modou = toInt(text(xml, "Modou", "0"));
		// modouCount mirrors modou as an int.
		info.modouCount = (int) info.modou;
		info.styleCount = toInt(text(xml, "MakedStyleCount", "0"));
		info.level = toInt(text(xml, "Level", "0"));
		info.vipLevel = toInt(text(xml, "VipLevel", "0"));
		info.integral = text(xml, "Integral", "0");
		info.heartNum = toInt(text(xml, "CurrentHeartNum", "0"));
		info.token = text(xml, "Token", "");
		// Of the shown code, only this line sets loggedIn to true.
		info.loggedIn = true;
		saveUserInfo(context, info);
	}

	private static String text(XmlDom xml, String tag, String fallback) {
		String value = xml.text(tag);
		// A missing tag gives the fallback; a present tag is trimmed, so an empty one stays "".
		return value == null ? fallback : value.trim();
	}

	private static int toInt(String value) {
		try {
			// E.g. "12" gives 12, while "1.5" or "" gives 0.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
