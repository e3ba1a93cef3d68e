/*
 * Shows the download list. DownloadInfo rows are loaded from DownloadDatabase on a LoadtasksThread
 * and displayed through DownloadAdapter. The activity binds DownLoadService, whose instance
 * arrives through DownloadServiceConnection, which sets service and messages handler. Outside edit
 * mode, tapping a row pauses, resumes, queues or opens a download; in edit mode, tapping toggles
 * the row's check. The bottom buttons open a popup whose rows call back into onClick, which picks
 * clear, delete or re-download from the popup's texts and updates the service, database, files and
 * adapter. New downloads go to the service as Intents carrying url, type and status.
 */
package com.velneno.download;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miraria.R;
import com.miraria.mobiletool.Setting;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadWnd extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener{
	/**
	 * The same list object is handed to DownloadAdapter and read by ItemLongClickListener, so
	 * changes here must be followed by an adapter refresh.
	 */
	List<DownloadInfo> tasks = new ArrayList<DownloadInfo>();
	boolean editMode = false;
	private TextView emptyView;
	private Button goDirButton;
	private View popupView;
	PopupWindow popupWindow;
	private FrameLayout bottomLayout;
	Button clearAllButton;
	Button editButton;
	Button deleteButton;
	DownloadAdapter adapter;
	/**
	 * Stays null until DownloadServiceConnection stores the bound service.
	 */
	DownLoadService service = null;
	DownloadDatabase records;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_manage_layout);
		initViews();
		
		
	}

	/**
	 * Runs only once the service is bound. Each row still marked downloading that the service does
	 * not hold is set to paused and sent to the service with that paused status, so the service
	 * registers it without starting it. The method is synchronized on the activity.
	 */
	final synchronized void resumeUnfinished(){


		if (service != null){
			for(DownloadInfo task : tasks){
				if (task.getStatus().equals(DownloadTask.STATUS_DOWNLOADING))
					if (service != null && !service.hasTask(task.getUrl())){
						task.setStatus(DownloadTask.STATUS_PAUSED);
						startDownload(task.getUrl(), task.getType(), task.getStatus());
					}
			}
		}

	}
	/**
	 * Built as a field initializer, so it exists before onCreate requests binding and the
	 * connection's message 0 always has a target.
	 */
	Handler handler = new DownloadHandler(this);
	/**
	 * Binding is requested last, so the adapter is built with the service still null. The service
	 * reaches the activity later through the connection callback.
	 */
	private void initViews(){
		editButton = ((Button) findViewById(R.id.edit));
		bottomLayout = ((FrameLayout) findViewById(R.id.fl_bottom));
		listView = ((ListView) findViewById(R.id.download_listView));
		listView.setOnItemClickListener(this);
		clearAllButton= ((Button) findViewById(R.id.clearALL));
		goDirButton = ((Button)findViewById(R.id.btn_godir));
		clearAllButton.setOnClickListener(this);
		deleteButton = ((Button)findViewById(R.id.delete));
		deleteButton.setOnClickListener(this);
		// Created before loadTasks starts the loader thread.
		records = new DownloadDatabase(this);
		loadTasks();
		// Runs straight after the loader thread is started, so it sees whatever tasks holds at
		// that moment.
		updateButtonState();
		emptyView = ((TextView) findViewById(R.id.text_empty));
		emptyView.setVisibility(View.GONE);
		listView.setEmptyView(emptyView);
		adapter = new DownloadAdapter(this, tasks,
				new AdapterCallback(this), service, listView);
		this.listView.setAdapter(adapter);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		editButton.setOnClickListener(new EditClickListener(this));
		goDirButton.setOnClickListener(new GoDirClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		Intent intent = new Intent(this , DownLoadService.class);
		serviceConnection = new DownloadServiceConnection(this);
		bindService(intent, serviceConnection , BIND_AUTO_CREATE);
	}

	public ServiceConnection serviceConnection;
	/**
	 * With check true, it darkens both buttons and marks every row whose path equals the given
	 * row's path. With check false, it unchecks nothing, since the caller has already done so. It
	 * only greys both buttons once no row remains checked.
	 */
	final void updateSelection(boolean check , DownloadInfo task){
		if (check){
			deleteButton.setTextColor(Color.parseColor("#52585c"));
			clearAllButton.setTextColor(Color.parseColor("#52585c"));
			int length = tasks.size();
			for(int i = 0 ; i < length ; i++){
				DownloadInfo temp = tasks.get(i);
				if (temp.getPath().equals(task.getPath())){
					temp.setChecked(check);
				}
			}
		}else{
			int i = 0;
			for(DownloadInfo temp : tasks){
				if(temp.isChecked())
					i++;
			}
			if (i ==0){
				deleteButton.setTextColor(Color.parseColor("#dedede"));
				clearAllButton.setTextColor(Color.parseColor("#dedede"));
			}
		}

	}
	/**
	 * An empty list dims the edit and delete buttons to 0.8 alpha and disables the edit and
	 * clear-all buttons; a non-empty list restores them.
	 */
	final void updateButtonState(){
		if (tasks.size() == 0){
			ViewHelper.setAlpha(editButton, 0.8f);
			ViewHelper.setAlpha(deleteButton, 0.8f);
			editButton.setEnabled(false);
			clearAllButton.setEnabled(false);
		}else{
			ViewHelper.setAlpha(editButton, 1f);
			ViewHelper.setAlpha(deleteButton, 1f);
			editButton.setEnabled(true);
			clearAllButton.setEnabled(true);
		}
	}
	/**
	 * Starts a new loader thread on every call.
	 */
	public void loadTasks(){
		Thread thread = new LoadtasksThread(this);
		thread.start();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		try {
			if (service != null)
				service.detachWindow();
		}catch (Exception mE){}
	}

	/**
	 * The clear-all and delete buttons only open the popup, choosing its texts from their current
	 * labels. The popup rows then pick their action by comparing the first or second text with
	 * string resources, so those labels and the texts passed to showDeletePopup must stay in step.
	 */
	@Override
	public void onClick(View mView) {
		// Captured before any removal, so the backward loops start from the original last index.
		int size = tasks.size();
		if(mView.getId() == R.id.clearALL){
			if (clearAllButton.getText().equals(getString(R.string.re_download))){
				showDeletePopup(null, getString(R.string.sure_to_redownload) ,"");
			}
		}else if (mView.getId() == R.id.delete){
			if (deleteButton.getText().equals(getString(R.string.clear_all))){
				showDeletePopup(null, getString(R.string.clear_task) ,getString(R.string.clear_task_and_file));
			}else if (deleteButton.getText().equals(getString(R.string.favorite_btn_delete))){
				showDeletePopup(null, getString(R.string.delete_task) ,getString(R.string.delete_task_and_file));
			}
		}else if (mView.getId() == R.id.delete_task){
			if (((TextView)mView.findViewById(R.id.first)).getText().equals(getString(R.string.clear_task))){
				// Clears tasks only: a running row is paused in the service, each row is removed
				// from the service, and then the list and database are emptied, leaving downloaded
				// files on disk.
				for (DownloadInfo task : tasks){
					if (service != null){
						if (task.getStatus().equals(DownloadTask.STATUS_DOWNLOADING))
							service.pauseTask(task.getUrl());
						service.removeTask(task.getUrl());
					}
				}
				tasks.clear();
				records.deleteAll();
				updateEmptyView();
				adapter.notifyDataSetChanged();
			}else if (((TextView)mView.findViewById(R.id.first)).getText().equals(getString(R.string.delete_task))){
				// Iterating from the end means removing a row never shifts the rows still to be
				// visited. The database row is deleted by path after the list removal.
				for (int i = size - 1 ; i >= 0 ; i--){
					DownloadInfo task = tasks.get(i);
					if (task.isChecked()) {
						if (task.getStatus().equals(DownloadTask.STATUS_DOWNLOADING)) {
							if (service != null) {
								service.pauseTask(task.getUrl());
							}
						}
						tasks.remove(task);
						records.deleteByPath(task.getPath());
						if (service != null) {
							service.removeTask(task.getUrl());
						}
						// After each removal, asks the service to start its next task and marks
						// the service's current URL as downloading in the adapter.
						updateCurrentTask();
						updateEmptyView();
					}
				}
				adapter.notifyDataSetChanged();
			}else if (((TextView)mView.findViewById(R.id.first)).getText().equals(getString(R.string.sure_to_redownload))){
				// Works in two passes. The first pass deletes each checked file and removes its
				// service task. The second pass restarts the checked rows, with the same removals
				// already made for all of them before any restart.
				for (int i = 0 ; i < tasks.size() ; i++) {
					DownloadInfo task = tasks.get(i);
					if (task.isChecked()){
							File file = new File(task.getPath());
							if (file.exists()){
								file.delete();
							}
						service.removeTask(task.getUrl());
					}
				}
				// num counts starts sent in this pass. startService is delivered later, so
				// service.getRunningCount does not include them yet. For example, with 1 running
				// and three checked rows, the first two start (1+0<3, 1+1<3) and the third waits
				// (1+2=3).
				int num = 0;
				for (int i = 0 ; i < tasks.size() ; i++) {
					DownloadInfo task = tasks.get(i);
					if (task.isChecked()){
						if ((service.getRunningCount() + num) < 3) {
							startDownload(task.getUrl(), task.getType(), DownloadTask.STATUS_DOWNLOADING);
							task.setSizeText("0MB");
							task.setProgress(0);
							task.setStatus(DownloadTask.STATUS_DOWNLOADING);
							adapter.updateTask(task);
							num++;
							adapter.updateStatus(task.getUrl() , DownloadTask.STATUS_DOWNLOADING);
						}else {
							service.setWaiting(task.getUrl(), true);
							startDownload(task.getUrl() , task.getType() ,DownloadTask.STATUS_WAITING);
							task.setStatus(DownloadTask.STATUS_WAITING);
							task.setSizeText("0MB");
							task.setProgress(0);
							adapter.updateTask(task);
							adapter.updateStatus(task.getUrl() , DownloadTask.STATUS_WAITING);
						}
					}
				}
			}else if (((TextView)mView.findViewById(R.id.first)).getText().equals(getString(R.string.re_download))){
				// The tag is set only by showDeletePopup when it is opened for a single row from
				// onItemClick.
				if (mView.getTag() != null){
					DownloadInfo task = (DownloadInfo) mView.getTag();
					File file = new File(task.getPath());
					if (file.exists())
						file.delete();
					task.setSizeText("0MB");
					task.setProgress(0);
					task.setStatus(DownloadTask.STATUS_DOWNLOADING);
					startDownload(task.getUrl(), task.getType(), DownloadTask.STATUS_DOWNLOADING);
					adapter.updateTask(task);
					adapter.updateStatus(task.getUrl(), DownloadTask.STATUS_DOWNLOADING);
				}
			}
			// Once the list is empty, leaves edit mode: the edit label is reset, clear-all is
			// hidden, and delete shows the clear-all label, disabled.
			if (tasks.size() == 0){
				editButton.setText(getString(R.string.favorite_btn_edit));
				ViewHelper.setAlpha(editButton, 0.8f);
				editButton.setEnabled(false);
				if (clearAllButton.getVisibility() == View.VISIBLE)
					clearAllButton.setVisibility(View.GONE);
				deleteButton.setText(getString(R.string.clear_all));
				ViewHelper.setAlpha(clearAllButton, 0.8f);
				deleteButton.setEnabled(false);
			}
			if (popupWindow != null )
			   popupWindow.dismiss();
		}else if (mView.getId() == R.id.delete_task_and_file){
			// Like the clear-tasks branch, but it also deletes each row's file, whether or not the
			// row is checked.
			if (((TextView)mView.findViewById(R.id.second)).getText().equals(getString(R.string.clear_task_and_file))){
				for (int i = size - 1 ; i >= 0 ; i--){
					DownloadInfo task = tasks.get(i);
					if (service != null){
						if (task.getStatus().equals(DownloadTask.STATUS_DOWNLOADING))
							service.pauseTask(task.getUrl());
						service.removeTask(task.getUrl());
					}
					File file = new File(task.getPath());
					if (file.exists())
						file.delete();
				}
				tasks.clear();
				records.deleteAll();
				updateEmptyView();
				adapter.notifyDataSetChanged();
			}else if (((TextView)mView.findViewById(R.id.second)).getText().equals(getString(R.string.delete_task_and_file))){
				// Removes only checked rows, pausing running ones, removing them from the service,
				// deleting their files, then removing them from the list and the database.
				for (int i = size - 1 ; i >= 0 ; i--){
					DownloadInfo task = tasks.get(i);
					if (task.isChecked()) {
						if (service != null) {
							if (task.getStatus().equals(DownloadTask.STATUS_DOWNLOADING))
								service.pauseTask(task.getUrl());
							service.removeTask(task.getUrl());
						}
						File file = new File(task.getPath());
						if (file.exists())
							file.delete();
						tasks.remove(task);
						records.deleteByPath(task.getPath());
					}
				}
				// Refreshes once after the loop, unlike the tasks-only delete, which also restarts
				// queued work after each removal.
				updateEmptyView();
				adapter.notifyDataSetChanged();
			}
			if (popupWindow != null)
				popupWindow.dismiss();
			if (tasks.size() == 0){
				editButton.setText(getString(R.string.favorite_btn_edit));
				ViewHelper.setAlpha(editButton, 0.8f);
				editButton.setEnabled(false);
				if (clearAllButton.getVisibility() == View.VISIBLE)
					clearAllButton.setVisibility(View.GONE);
				deleteButton.setText(getString(R.string.clear_all));
				ViewHelper.setAlpha(clearAllButton, 0.8f);
				deleteButton.setEnabled(false);
			}
		}else if (mView.getId() == R.id.cancel){
			popupWindow.dismiss();
		}
	}
	private ListView listView;
	/**
	 * Because && binds tighter than ||, DownloadUtil.release runs when the list is null or empty,
	 * or when a bound service reports no running download. The empty view is shown only for a null
	 * or empty list.
	 */
	public void updateEmptyView(){
		if (tasks == null || tasks.size() ==0 || service != null && service.getRunningCount() <= 0){
			DownloadUtil.release();
		}
		if (tasks == null || tasks.size() == 0){
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Needs both the service and the adapter. Whatever URL the service reports as current after
	 * starting its next task is shown as downloading.
	 */
	private void updateCurrentTask(){
        if (service != null && adapter != null) {
            service.startNextTask();
			String task =  service.getCurrentUrl();
			if (task != null){
				adapter.updateStatus(task, DownloadTask.STATUS_DOWNLOADING);
			}
        }
	}
	/**
	 * The second argument is stored under the key "type", which callers fill with getType.
	 * isShowWnd is always true here. DownloadUtil.refreshDialog runs right after the Intent is
	 * sent, not after the service handles it.
	 */
	public void startDownload(String url , String path , String status){

		Intent intent = new Intent();
		intent.setClass(this, DownLoadService.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("type", path);
		bundle.putString("status", status);
		bundle.putBoolean("isShowWnd",true);
		intent.putExtras(bundle);
		startService(intent);	

		DownloadUtil.refreshDialog();
	}

	/**
	 * An empty second text hides the second row and shrinks the popup to two thirds of pop_height;
	 * for example, 150 px becomes 100 px. The negative y offset lifts the popup from below the
	 * bottom bar by the bar's height plus the popup's height.
	 */
	public void showDeletePopup(DownloadInfo task , String first , String second){
		popupView = LayoutInflater.from(this).inflate(R.layout.download_delete_pop_layout, null);
		popupWindow = new PopupWindow(popupView, Setting.popupWidth, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setContentView(popupView);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.dialog);

		RelativeLayout delete_task = (RelativeLayout)popupView.findViewById(R.id.delete_task);
		RelativeLayout delete_task_and_file = (RelativeLayout)popupView.findViewById(R.id.delete_task_and_file);
		RelativeLayout cancel = (RelativeLayout)popupView.findViewById(R.id.cancel);

		int pop_height;
		if (TextUtils.isEmpty(second)){
			pop_height = (getResources().getDimensionPixelSize(R.dimen.pop_height) * 2 ) / 3 ;
			delete_task_and_file.setVisibility(View.GONE);
		}else{
			pop_height = getResources().getDimensionPixelSize(R.dimen.pop_height);
			delete_task_and_file.setVisibility(View.VISIBLE);
		}

		TextView firstText = (TextView) popupView.findViewById(R.id.first);
		TextView secondText = (TextView) popupView.findViewById(R.id.second);
		firstText.setText(first);
		secondText.setText(second);
		// Bulk popups pass null, so their first row carries no tag; the single-row re-download
		// branch in onClick relies on this tag.
		if (task != null){
			delete_task.setTag(task);
		}
		popupWindow.setHeight(pop_height);
		delete_task.setOnClickListener(this);
		delete_task_and_file.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// shown directly above the bottom bar
		popupWindow.showAsDropDown(bottomLayout, 0 , -(bottomLayout.getHeight() + pop_height) );
	}
	/**
	 * In edit mode a tap flips the row's check, swaps its check image, and updates the buttons.
	 * Otherwise the row's status decides the action: downloading pauses, paused starts or resumes
	 * if allowed and otherwise queues, waiting starts only if the service allows it, and any other
	 * status opens the file or offers a re-download when the file is gone.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (adapter.isEditMode()){
			DownloadInfo task = tasks.get(position);
			boolean tempCheck = task.isChecked();
			ImageView checkBox = (ImageView) view.findViewById(R.id.check);
			task.setChecked(tempCheck?false:true);
			if(task.isChecked()){
				checkBox.setImageResource(R.drawable.bg_selected);
			}else{
				checkBox.setImageResource(R.drawable.bg_unselected);
			}
			updateSelection(task.isChecked() , task);
		}else{
			if (tasks != null){
				DownloadInfo task = tasks.get(position);
				if (!adapter.isEditMode()){
					if (task.getStatus().equals(DownloadTask.STATUS_DOWNLOADING)){
						if (service != null)
							service.pauseTask(task.getUrl());
						task.setStatus(DownloadTask.STATUS_PAUSED);
						adapter.updateTask(task);
						adapter.updateStatus(task.getUrl() , DownloadTask.STATUS_PAUSED);
					}else if (task.getStatus().equals(DownloadTask.STATUS_PAUSED)){
						// Before the service is bound, the task is started through startDownload.
						if (service == null || service.canStartDownload()){
							task.setStatus(DownloadTask.STATUS_DOWNLOADING);
							if (service != null && service.hasTask(task.getUrl())){
								service.resumeTask(task.getUrl());
							}else{
								startDownload(task.getUrl(), task.getType(), DownloadTask.STATUS_DOWNLOADING);
							}
							adapter.updateTask(task);
							adapter.updateStatus(task.getUrl() , DownloadTask.STATUS_DOWNLOADING);
						}else {
							// Only the service flag and the adapter's shown status become waiting;
							// the row's own status stays paused.
							service.setWaiting(task.getUrl() , true);
							adapter.updateStatus(task.getUrl() , DownloadTask.STATUS_WAITING);
						}
					}else if (task.getStatus().equals(DownloadTask.STATUS_WAITING)){
						// Unlike the paused branch, this needs a bound service, so before binding
						// a tap on a waiting row does nothing.
						if (service != null && service.canStartDownload()){
							task.setStatus(DownloadTask.STATUS_DOWNLOADING);
							if (service != null && service.hasTask(task.getUrl())){
								service.resumeTask(task.getUrl());
							}else{
								startDownload(task.getUrl(), task.getType(), DownloadTask.STATUS_DOWNLOADING);
							}
							adapter.updateTask(task);
							adapter.updateStatus(task.getUrl() , DownloadTask.STATUS_DOWNLOADING);
						}
					}else{
						// A row with any status other than downloading, paused or waiting opens
						// its file if present. If the file is gone and the URL is known, it offers
						// a single-row re-download.
						File file = new File(task.getPath());
						if (file.exists()) {
							DownloadUtil.openFile(task, this);
						}else{
							if (task.getUrl() != null)
								showDeletePopup(task ,getString(R.string.re_download),"");
						}
					}

				}

			}
		}
	}
}
