/*
 * Wraps a plain Dialog with a fixed layout and looks up its three widgets once, in the
 * constructor. The setters that return this can be chained before show(). setProgress can switch
 * the bar back and forth between running and measured. The cancel button always dismisses before
 * calling the listener, so the listener sees a closed dialog.
 */
package com.velneno.download;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miraria.R;

/**
 * The small "downloading" dialog DownloadUtil shows while a download is handed to the service: a
 * text, a bar (mode -1 or a progress below 0: running without a known amount) and a button that
 * hides the dialog and then runs the listener set with setOnCancelListener.
 */
public class DownloadProgressDialog {
	private final Dialog dialog;
	private final TextView textView;
	private final ProgressBar progressBar;
	private View.OnClickListener cancelListener;

	public DownloadProgressDialog(Context context) {
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.download_progress_dialog);
		textView = (TextView) dialog.findViewById(R.id.download_progress_text);
		progressBar = (ProgressBar) dialog.findViewById(R.id.download_progress_bar);
		Button cancel = (Button) dialog.findViewById(R.id.download_progress_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing happens even when no listener is set.
				dialog.dismiss();
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
			}
		});
	}

	public DownloadProgressDialog setMode(int mode) {
		// Any negative mode makes the bar indeterminate; zero or above makes it measured.
		progressBar.setIndeterminate(mode < 0);
		return this;
	}

	public DownloadProgressDialog setText(String text) {
		textView.setText(text);
		return this;
	}

	public DownloadProgressDialog setMax(int max) {
		progressBar.setMax(max);
		return this;
	}

	public DownloadProgressDialog show() {
		dialog.show();
		return this;
	}

	public void setProgress(int progress) {
		// A negative progress means the amount is unknown. A later value of 0 or more turns the
		// bar measured again and sets it.
		if (progress < 0) {
			progressBar.setIndeterminate(true);
		} else {
			progressBar.setIndeterminate(false);
			progressBar.setProgress(progress);
		}
	}

	public void setOnCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
