/*
 * Completion handler for a download: it closes the progress dialog, then hands the saved file path
 * to the callback stored on DownloadView.
 */
package com.miraria.control;

class DownloadCompleteListener extends EventPool.EventCallback {
	final DownloadView downloadView;
	private final String saveFile;
	
	DownloadCompleteListener(DownloadView qrpanel, EventPool eventPool,String saveFile) {
		eventPool.super();
		downloadView = qrpanel;
		this.saveFile = saveFile;
	}

	@Override
	public void onEvent(EventPool.OperateEvent e) {
		// A failing dismiss is ignored so the dispatch below still runs.
		try {
			downloadView.progressDialog.dismiss();
		} catch (Exception ex) {
		}
		
		EventPool.EventDispatcher dispatcher = new EventPool().new EventDispatcher();
		dispatcher.setCallback(downloadView.callback);
		dispatcher.dispatch(saveFile);
	}

}
