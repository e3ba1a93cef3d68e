/*
 * Sticky background service that polls for new messages and themes and turns them into
 * notifications. Each start cancels any queued messageCheckTask and themeCheckTask and posts both
 * again on the main-looper handler. checkMessage and checkNewTheme send requests whose text
 * replies a TextCallback passes to the EventPool dispatcher built in onCreate, and from there to
 * NotifyEventHandler, which is given this service and the pool. The tasks share the handler and
 * preferences fields.
 */
package com.ixrinix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.control.EventPool;
import com.miraria.data.UserInfo;
import com.miraria.mobiletool.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Background checks for the decor center: every 2 hours the newest message to the logged-in user
 * (GetMessages.aspx), every 3 hours the newest theme (GetNewTheme.aspx), while the switches
 * "isCheckMessage" / "isCheckNewTheme" (SettingFragment) are on. What is new is shown as a
 * notification ({@link NotifyEventHandler}).
 */
public class NotifyService extends Service {
	/**
	 * One channel id serves both kinds of notification.
	 */
	private static final String CHANNEL = "decor_notify";

	SharedPreferences preferences;
	/**
	 * Main-looper handler, so the tasks run on the UI thread whichever thread the service starts
	 * on.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	final Runnable messageCheckTask = new MessageCheckTask(this);
	final Runnable themeCheckTask = new ThemeCheckTask(this);
	private EventPool.EventDispatcher dispatcher;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences(Setting.prefsName, Context.MODE_PRIVATE);
		EventPool pool = new EventPool();
		dispatcher = pool.new EventDispatcher();
		// The handler gets the pool, so dispatched reply text reaches NotifyEventHandler.
		dispatcher.setCallback(new NotifyEventHandler(this, pool));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Queued tasks are removed first, so repeated starts don't run two chains of each check.
		stopTask(messageCheckTask);
		stopTask(themeCheckTask);
		handler.post(messageCheckTask);
		handler.post(themeCheckTask);
		// START_STICKY asks the system to restart the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Removes pending runs, so no check fires after the service is gone.
		stopTask(messageCheckTask);
		stopTask(themeCheckTask);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started only, never bound.
		return null;
	}

	void stopTask(Runnable task) {
		handler.removeCallbacks(task);
	}

	/** Fetches the newest message to the user; a reply holding one goes to the event handler. */
	void checkMessage() {
		UserInfo user = LoginActivity.getUserInfo(getApplicationContext());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserName", user.userName);
		params.put("FingerPrint", UserInfo.createFingerPrint(user.userName));
		// Page 0 with a page size of 1 asks for just the newest message.
		params.put("page", 0);
		params.put("pagesize", 1);
		// TextCallback(true) drops replies that hold no <Message> tag.
		NetworkUtils.request(this, ApiEndpoints.messagesUrl, params, String.class, false, new TextCallback(true));
	}

	/** Fetches the newest theme ("cmd:getthemeinfo:title^icon^index^count"). */
	void checkNewTheme() {
		NetworkUtils.request(this, Setting.serverUrl + "tools/GetNewTheme.aspx", null, String.class, false,
				new TextCallback(false));
	}

	/**
	 * Shows a notification: kind "theme" (title, icon URL, index, count of the newest theme) opens
	 * the decor center; kind "message" (nickname, text) opens the message list.
	 */
	void showNotification(String title, String text, String index, String count, String kind) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent open;
		String content;
		if ("theme".equals(kind)) {
			// Opens the decor center with DECORCENTER_WHICH set to 0.
			open = new Intent(this, DecorCenter.class).putExtra("DECORCENTER_WHICH", 0);
			// For example, title "Sea", index 3 and count 10 give "Sea (3/10)".
			content = title + " (" + index + "/" + count + ")";
		} else {
			open = new Intent(this, DecorMineMainActivity.class).putExtra("fragment", "DecorTaskMessageFrament");
			// Drops everything up to and including the first '%', so "abc%Hello" shows "Hello";
			// text without a '%' is shown whole.
			content = text.indexOf('%') >= 0 ? text.substring(text.indexOf('%') + 1) : text;
		}
		// Needed because a service has no activity task to start into.
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The kind's hash is both the request code and the notification id, so a new notification
		// of the same kind replaces the earlier one, and FLAG_UPDATE_CURRENT swaps in the new
		// intent's extras.
		PendingIntent pending = PendingIntent.getActivity(this, kind.hashCode(), open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		// Android 8 and later require a channel; creating an existing one again changes nothing.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.ProductName),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL);
		} else {
			builder = new Notification.Builder(this);
		}
		// Theme notifications use the app name as their title, message notifications the title
		// passed in.
		builder.setSmallIcon(R.drawable.notify_icon).setContentTitle("theme".equals(kind) ? getString(R.string.ProductName) : title)
				.setContentText(content).setContentIntent(pending).setAutoCancel(true);
		manager.notify(kind.hashCode(), builder.build());
	}

	/** Hands a reply's text to the event handler; a message reply only when it holds a message. */
	private class TextCallback implements NetworkUtils.NetworkCallback<String> {
		private final boolean message;

		TextCallback(boolean message) {
			this.message = message;
		}

		@Override
		public void onStart(String url) {
		}

		@Override
		public void onSuccess(String data, String url) {
			// Null replies are dropped; message replies also need a <Message> tag, while theme
			// replies pass as they are.
			if (data != null && (!message || data.contains("<Message>"))) {
				dispatcher.dispatch(data);
			}
		}

		@Override
		public void onFailure(NetworkUtils.NetworkFialEnum reason, String message, String url) {
		}
	}
}
