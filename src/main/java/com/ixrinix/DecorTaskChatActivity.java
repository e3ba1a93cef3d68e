/*
 * Keeps the shown conversation in messages, which ChatAdapter draws. Three paths change that list:
 * loadHistory for a page of the record, the send button for a new outgoing item, and resend for an
 * item already in it. Requests go through NetworkUtils.request with callbacks that receive this
 * activity. A Timer started in onResume and cancelled in onPause schedules ChatRefreshTask every
 * ten seconds, so polling runs only while the screen is in front.
 */
package com.ixrinix;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.androidquery.util.XmlDom;
import com.ixrinix.app.base.BaseTitleBar;
import com.ixrinix.gif.MyEditTextEx;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.pulltorefresh.library.PullToRefreshBase;
import com.miraria.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

/**
 * Chat with one user. Extras: "userName" (the logged-in user), "talkerName", "talkerNickName" and
 * "filePath" (the talker's head image). Shows the talk record (GetUserTalkRecord.aspx), pulling
 * down loads older pages, a timer fetches new messages, and sent messages go to SendMesssage.aspx
 * with their status (sending, sent, failed; a failed one can be sent again).
 */
public class DecorTaskChatActivity extends BaseTitleBar implements ChatAdapter.ResendListener {
	PullToRefreshListView pullListView;
	List<TextItem> messages = new ArrayList<TextItem>();
	ChatAdapter adapter;
	boolean loading;
	int pageIndex = 0;
	/**
	 * Parsed from the string ApiEndpoints.pageSizeSmall when the activity object is created.
	 */
	int pageSize = Integer.parseInt(ApiEndpoints.pageSizeSmall);
	/** Extra of the messages each side wrote: the user page their head image opens. */
	String selfExtra;
	String talkerExtra;
	private MyEditTextEx messageEdit;
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Emoji data is loaded before the layout that holds the message box is set.
		EmojiManager.getInstance().loadFromString(this, 18, false, Setting.emojiConfig);
		setContentView(R.layout.decor_task_chat);
		selfExtra = getIntent().getStringExtra("userName");
		talkerExtra = getIntent().getStringExtra("talkerName");
		String nickName = getIntent().getStringExtra("talkerNickName");
		setTitle(TextUtils.isEmpty(nickName) ? talkerExtra : nickName);
		setTitleLeftIcon(R.drawable.fos_dc_back);
		messageEdit = (MyEditTextEx) findViewById(R.id.et_sendmessage);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = messageEdit.getText().toString().trim();
				// Blank or whitespace-only text sends nothing.
				if (text.length() == 0)
					return;
				// The box is cleared and the item shown at once, before the server answers. Its
				// last argument, 2, is the same value resend sets through setPosition, and the
				// extra is the user's own name.
				messageEdit.setText("");
				TextItem message = new TextItem("", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
						Locale.getDefault()).format(new Date()), text, false, 2);
				message.setExtra(selfExtra);
				messages.add(message);
				adapter.notifyDataSetChanged();
				send(message);
			}
		});
		pullListView = (PullToRefreshListView) findViewById(R.id.chat_listview);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down asks for the page at pageIndex with append false; pageIndex is not
				// changed here.
				loadHistory(DecorTaskChatActivity.this, false, pageIndex);
			}
		});
		adapter = new ChatAdapter(this, messages, getIntent().getStringExtra("filePath"));
		adapter.setResendListener(this);
		pullListView.setAdapter(adapter);
		// The first page is loaded on open, not appended.
		loadHistory(this, false, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		timer = new Timer();
		// First run after 10 s, then every 10 s. A fresh Timer is needed on each resume because a
		// cancelled Timer cannot be scheduled again.
		timer.schedule(new ChatRefreshTask(this), 10000, 10000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling stops polling while the screen is hidden and ends the Timer's thread.
		timer.cancel();
	}

	/** Loads page {@code page} of the talk record; append: merge the newest page after the shown messages. */
	static void loadHistory(DecorTaskChatActivity self, boolean append, int page) {
		// Sends both user names with page and pagesize; the callback is given append to decide how
		// the page is merged.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserName", self.selfExtra);
		params.put("ToName", self.talkerExtra);
		params.put("page", page);
		params.put("pagesize", self.pageSize);
		NetworkUtils.request(self, ApiEndpoints.talkRecordUrl, params, XmlDom.class, false,
				new ChatHistoryCallback(self, append));
	}

	void send(TextItem message) {
		// Only the two names and the text go out; the callback is given the item itself.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserName", selfExtra);
		params.put("ToName", talkerExtra);
		params.put("ContentText", message.getText());
		NetworkUtils.request(this, ApiEndpoints.sendMessageUrl, params, XmlDom.class, false,
				new SendMessageCallback(this, message));
	}

	@Override
	public void resend(int position) {
		// Reuses the existing item: its value is set back to 2 as for a fresh send, the list is
		// redrawn, and the same text is sent again.
		TextItem message = messages.get(position);
		message.setPosition(2);
		adapter.notifyDataSetChanged();
		send(message);
	}

	@Override
	protected boolean isOverlay() {
		return false;
	}
}
