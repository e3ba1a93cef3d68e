/*
 * Shared helpers of the decor tests: plain HTTP GETs to the test server, registering and logging
 * in a user, reading a user's modou balance back, and waiting on the main looper for asynchronous
 * page loads.
 */
package com.ixrinix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.mobiletool.DesCipher;
import com.tornetor.standin.ServerRule;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test helpers of the decor center tests: users on the stand-in server, waiting for replies. */
final class DecorUsers {
	/**
	 * Every user that logIn registers gets this password: it is sent to the registration call
	 * through DesCipher.encryptPassword and kept as-is in the app's user info.
	 */
	static final String PASSWORD = "secret1";

	private DecorUsers() {
	}

	/** Idles the main looper until done holds (at most about 4 s). */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of an idle plus a 10 ms sleep, about 4 s in all; on timeout it
		// returns without throwing, so the caller's asserts report the failure.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One more idle runs any work posted by whatever made done true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// A status of 400 or above makes getInputStream throw IOException, which fails the test.
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		} finally {
			c.disconnect();
		}
	}

	/** Registers name on the stand-in (start balance 50 modou) and logs the app in as it. */
	static void logIn(Context context, ServerRule server, String name) throws Exception {
		get(server.url() + "tools/RegisterUser.aspx?UserName=" + name + "&Password="
				+ DesCipher.encryptPassword(PASSWORD) + "&Email=" + name + "%40example.com");
		// Clears the previous user first, so autoLogin uses only the values set here.
		LoginActivity.clearUserInfo(context);
		LoginActivity.getUserInfo(context).userName = name;
		LoginActivity.getUserInfo(context).password = PASSWORD;
		LoginActivity.autoLogin(context);
		waitFor(() -> LoginActivity.isLoggedIn(context));
	}

	/** The user's modou balance as the server holds it. */
	static int serverModou(ServerRule server, String name) throws Exception {
		Matcher m = Pattern.compile("<Modou>(\\d+)</Modou>").matcher(get(server.url() + "tools/GetUserDetail.aspx?UserName=" + name));
		// Returns -1 when the reply has no Modou element, so a balance assert fails instead of
		// throwing.
		return m.find() ? Integer.parseInt(m.group(1)) : -1;
	}
}
