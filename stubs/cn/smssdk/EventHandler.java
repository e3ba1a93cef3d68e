// Stand-in for SMSSDK (not available here): receives the results of SMSSDK requests.
package cn.smssdk;

public class EventHandler {

	/**
	 * @param event  {@link SMSSDK#EVENT_GET_VERIFICATION_CODE} or
	 *               {@link SMSSDK#EVENT_SUBMIT_VERIFICATION_CODE}
	 * @param result {@link SMSSDK#RESULT_COMPLETE} or {@link SMSSDK#RESULT_ERROR}
	 * @param data   the result, or the Throwable of an error
	 */
	public void afterEvent(int event, int result, Object data) {
	}

	/** Registers this handler with SMSSDK, so that it receives the results of requests. */
	public void a() {
		SMSSDK.registerEventHandler(this);
	}

	/** Unregisters this handler from SMSSDK. */
	public void b() {
		SMSSDK.unregisterEventHandler(this);
	}
}
