/*
 * Zero-size layout that, once constructed, shows a spinner progress dialog and starts a
 * DownloadTask for a URL and save path. DownloadProgressListener updates the dialog,
 * DownloadCompleteListener dismisses it and passes the path to the callback given to setCallback,
 * and the dialog's Cancel button cancels the task.
 */
package com.miraria.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.miraria.R;
import com.miraria.mobiletool.DownloadTask;

public class DownloadView extends AbsoluteLayout{
	private boolean visible=true;
	DownloadTask task = null;
	EventPool.EventCallback callback;
	Context context;
	public DownloadView(Context context, String url,String savePath,LayoutParams paras,boolean visible) {
		super(context);
		init(context, url,savePath,paras,visible);
	}

	ProgressDialog progressDialog;

	
	public void init(Context context, String url,String savePath,LayoutParams paras,boolean visible){
		this.visible=visible;
		this.context = context;
		// AbsoluteLayout params are width, height, x, y, so the view takes no space at the origin.
		this.setLayoutParams(new LayoutParams(0,0,0,0));
		this.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		// The download starts during construction; the completion listener reads the callback
		// field only when the download finishes, so setCallback must have run by then.
		startDownload(url, savePath);
		
		this.setClickable(true);
		this.setOnClickListener(new DownloadViewClickListener(this));
	}

	 public void setCallback(EventPool.EventCallback callback){
		 this.callback=callback;
	 }
	public void startDownload(String url, final String saveFile) {
		progressDialog = new ProgressDialog(context); // 进度条对话框
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(context.getString(R.string.Tips));
		progressDialog.setMessage(String.format(context.getString(R.string.DownloadBarTips), url, saveFile));
		progressDialog.setIcon(R.drawable.menu_go_to);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false); // 是否可以按退回键取消
		progressDialog.setButton(context.getString(R.string.Cancel),new DownloadCancelListener2(this));

		try {
			// With visible false the dialog is built but never shown; a failing show is ignored
			// and the download still starts.
			if (visible)
				progressDialog.show();
		} catch (Exception ex) {
		}
		task = new DownloadTask(url, saveFile);
		task.execute("0");

		// Listeners are attached right after execute, each with its own new EventPool.
		task.setProgressListener( new DownloadProgressListener(this,new EventPool(),saveFile));
		 
		task.setCompleteListener(new DownloadCompleteListener(this,new EventPool(),saveFile));

	};


}
