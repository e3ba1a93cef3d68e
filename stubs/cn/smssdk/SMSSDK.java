// Stand-in for SMSSDK (not available here): no SMS service can be reached, so no code is sent and
// no verification succeeds; every request reports RESULT_ERROR to the registered handlers.
package cn.smssdk;

import java.util.ArrayList;
import java.util.List;

public class SMSSDK {

	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();

	public static synchronized void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static synchronized void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public static void getVerificationCode(String country, String phone) {
		report(EVENT_GET_VERIFICATION_CODE, "no SMS service: no code sent to " + phone);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		report(EVENT_SUBMIT_VERIFICATION_CODE, "no SMS service: " + phone + " not verified");
	}

	private static void report(int event, String message) {
		List<EventHandler> copy;
		synchronized (SMSSDK.class) {
			copy = new ArrayList<EventHandler>(handlers);
		}
		// Handlers run at once on the caller's thread, before the request method returns, unlike
		// SMSSDK, which calls afterEvent later from its own thread.
		for (EventHandler handler : copy) {
			handler.afterEvent(event, RESULT_ERROR, new Throwable(message));
		}
	}
}
