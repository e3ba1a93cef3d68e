/*
 * Shows a user's message list, fetched page by page as XML from the server and drawn with emoji
 * text, a coloured sender name, and grey or black text for read or unread messages. onCreateView
 * resolves the user and the last read time, builds the list and requests the first page; the
 * response callback passes the XML to parseMessages, which appends rows and notifies the adapter.
 * formatMessage returns each row's HTML and also stores the nickname's range in fields that
 * getView reads right after, so for a given message the two must run in that order. Clicks on the
 * avatar and on the row go to listener objects that hold this fragment and the message.
 */
package com.ixrinix;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.util.XmlDom;
import com.ixrinix.app.component.LoginActivity;
import com.ixrinix.gif.MyTextViewEx;
import com.miraria.R;
import com.miraria.control.FontedTextView;
import com.miraria.control.MyImageView;
import com.miraria.data.UserInfo;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.pulltorefresh.library.PullToRefreshBase;
import com.miraria.pulltorefresh.library.PullToRefreshListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表
 * 
 */
@SuppressLint("ValidFragment")
public class DecorTaskMessageFrament extends BaseFragment {
	private RelativeLayout rootLayout;

	/**
	 * Sent as the "page" parameter; starts at 0.
	 */
	int pageIndex = 0;

	/**
	 * Messages dated at or before this time are drawn as already read.
	 */
	String lastReadTime;

	PullToRefreshListView listView;

	TextView emptyView;
	
	/**
	 * Backing data for MessageAdapter; parseMessages appends to it.
	 */
	List<FaceInfo2> messages = new ArrayList<FaceInfo2>();

	MessageAdapter messageAdapter;
	
	/**
	 * Nickname colour range and bracket positions written by formatMessage and read by getView for
	 * the same row; they hold only the most recent message's values.
	 */
	private int spanStart = 0;
	private int spanEnd;
	int linkStart = 0;
	int linkEnd = 0;
	
	UserInfo userInfo;

	public DecorTaskMessageFrament() {
	}
	
	public DecorTaskMessageFrament(UserInfo userInfo) {
		this.userInfo=userInfo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.personal_center_message, null);
		// Opened by DecorMineMainActivity (no-argument constructor): the messages are the logged-in user's.
		if (userInfo == null)
			userInfo = LoginActivity.getUserInfo(context);
		// Falls back to this string when nothing is stored under "last_message_time".
		lastReadTime = Setting.getString(context, "last_message_time", "0000/0/0 00:00:00");

		initViews();
		// true shows a progress indicator during the first request.
		loadMessages(true);

		return rootLayout;
	}

	public void initViews() {
		listView = (PullToRefreshListView) rootLayout.findViewById(R.id.listView_message);
		EmojiManager.getInstance().loadFromString(context, 46, false, Setting.emojiConfig);
		listView.setOnRefreshListener(refreshListener);

		// Placeholder text view laid over the list, hidden at the start.
		emptyView = new FontedTextView(context);
		emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		emptyView.setText(getString(R.string.no_msg));
		emptyView.setTextSize(16);
		emptyView.setTextColor(Color.BLACK);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setVisibility(View.GONE);
		rootLayout.addView(emptyView);

		messageAdapter = new MessageAdapter();
		listView.setAdapter(messageAdapter);
		((ListView) listView.getRefreshableView()).setDivider(getResources().getDrawable(R.drawable.line));
		((ListView) listView.getRefreshableView()).setDividerHeight(2);
	}
	
	// 消息列表下拉刷新监听
	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new TaskMessageRefreshListener(this);
	
	public void loadMessages(boolean enableProgress) {
		// No request is made without a user or an attached context.
		if (userInfo != null) {
			if (context == null) return;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("FingerPrint", UserInfo.createFingerPrint(userInfo.getUserName()));
			map.put("UserName", userInfo.getUserName());
			map.put("page", pageIndex);
			// The response is parsed as XmlDom and handled by TaskMessageResponseCallback.
			NetworkUtils.request(context, ApiEndpoints.messagesUrl, map, XmlDom.class, enableProgress, true, new TaskMessageResponseCallback(this));
		}
	}

	/**
	 * Each Message node becomes a FaceInfo2: NickName as resource name, UserName as label,
	 * CommentDate as code, FilePath or "" as group, ContentText as extra. Rows are collected in a
	 * local list and then appended to the field.
	 */
	void parseMessages(XmlDom xmlDom) {
		List<XmlDom> xmlDoms = xmlDom.tags("Message");
		List<FaceInfo2> messages = new ArrayList<FaceInfo2>();
		for (int i = 0; i < xmlDoms.size(); i++) {
			XmlDom node = xmlDoms.get(i);
			FaceInfo2 faceinfo = new FaceInfo2();
			faceinfo.setResourceName(node.text("NickName"));
			faceinfo.setLabel(node.text("UserName"));
			faceinfo.setCode(node.text("CommentDate"));
			if (!TextUtils.isEmpty(node.text("FilePath")))
				faceinfo.setGroup(node.text("FilePath"));
			else
				faceinfo.setGroup("");
			faceinfo.setExtra(node.text("ContentText"));
			messages.add(faceinfo);
		}
		// Appends; TaskMessageResponseCallback clears the list first for page 0.
		this.messages.addAll(messages);
		messageAdapter.notifyDataSetChanged();
	}

	public class MessageAdapter extends BaseAdapter {
		final DecorTaskMessageFrament fragment = DecorTaskMessageFrament.this;

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {

			MessageViewHolder messageViewHolder;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.signin_item_msg, null);
				messageViewHolder = new MessageViewHolder();
				messageViewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_sendtime);
				messageViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_username);
				messageViewHolder.msgView = (MyTextViewEx) convertView.findViewById(R.id.tv_msg);

				messageViewHolder.emojiView = (MyTextViewEx) convertView.findViewById(R.id.tv_emoji);

				messageViewHolder.headView = (MyImageView) convertView.findViewById(R.id.iv_userhead);
				convertView.setTag(messageViewHolder);
			} else {
				messageViewHolder = (MessageViewHolder) convertView.getTag();
			}
			// The emoji view is hidden for every row, recycled ones included.
			messageViewHolder.emojiView.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.drawable.bgs_comm_profit_item_selecter);
			// Reset so that a message without "%", for which formatMessage sets nothing, takes no
			// name colour from the previous row.
			spanStart = 0;
			spanEnd = 0;
			final FaceInfo2 faceinfo = messages.get(position);
			// compareTime returns 0 or more when the last read time is at or after the message
			// date, or when either date fails to parse; those rows are grey and newer ones black.
			if (compareTime(lastReadTime, faceinfo.getCode()) >= 0) {
				messageViewHolder.msgView.setTextColor(getResources().getColor(R.color.bg_gray));
			} else {
				messageViewHolder.msgView.setTextColor(getResources().getColor(R.color.TextColorBlack));
			}

			final String filePath = faceinfo.getGroup();
			if (TextUtils.isEmpty(filePath)) {
				messageViewHolder.headView.setImageResource(R.drawable.chat_default_icon);
			} else {
				AQuery aQuery = new AQuery(convertView);
				// Loads the avatar at a target width of 200 with no fallback resource;
				// DefaultIconImageCallback receives the result.
				aQuery.id(messageViewHolder.headView).image(filePath, false, true, 200, 0, new DefaultIconImageCallback(this));
			}

			messageViewHolder.headView.setOnClickListener(new MessageFriendClickListener(this, faceinfo));

			if (!TextUtils.isEmpty(faceinfo.getResourceName())) {
				messageViewHolder.nameView.setText(faceinfo.getResourceName());
			} else
				messageViewHolder.nameView.setText(faceinfo.getLabel());
			// 消息点击打开与发送者的聊天
			convertView.setOnClickListener(new MessageChatClickListener(this, faceinfo));

			messageViewHolder.timeView.setText(faceinfo.getCode());
			// formatMessage has to run here, before the span block below, because it sets
			// spanStart and spanEnd.
			messageViewHolder.msgView.setEmojiText(formatMessage(faceinfo.getExtra()).toString());

			if (spanEnd > 0) {
				SpannableString sp = new SpannableString(messageViewHolder.msgView.getText());

				// With linkStart 0 the range starts at 0; otherwise it starts at spanStart, the
				// length of the text before the bracket.
				if (linkStart == 0)
					sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.decor_green)), 0, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				else {
					sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.decor_green)), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				messageViewHolder.msgView.setText(sp);
			}
			// Rebuilds the text: clearSpans drops every copied span, and each URL span is then
			// added back as a LinkSpan over the same range, so only LinkSpans remain.
			CharSequence text = messageViewHolder.msgView.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) text;
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				style.clearSpans();
				for (URLSpan url : urls) {
					LinkSpan myURLSpan = new LinkSpan(url.getURL());
					style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				messageViewHolder.msgView.setText(style);
			}
			return convertView;
		}

		private class MessageViewHolder {
			public MyImageView headView;
			public TextView nameView;
			public TextView timeView;
			// 文字
			public MyTextViewEx msgView;
			public MyTextViewEx emojiView;
		}
	}

	/**
	 * Draws link text in the theme green with no underline.
	 */
	private class LinkSpan extends ClickableSpan {

		LinkSpan(String url) {
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.decor_green));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			com.miraria.mobiletool.ToastHelper.showShortToastCentered("123124");
		}
	}

      @Override
      public void onDestroy() {
            super.onDestroy();
            stopEmojiAnimations();
      }

      /* 遍历listView中可见的子控件，停止表情动画 */
      private void stopEmojiAnimations() {
            // Only rows attached to the ListView are visited; lookups that return null are
            // skipped.
            for (int i = 0; i < ((ListView) listView.getRefreshableView()).getChildCount(); i++) {
                  MyTextViewEx gifEmoji = (MyTextViewEx) ((ListView) listView.getRefreshableView()).getChildAt(i).findViewById(R.id.tv_emoji);
                  MyTextViewEx msg = (MyTextViewEx) ((ListView) listView.getRefreshableView()).getChildAt(i).findViewById(R.id.tv_msg);

                  if (gifEmoji != null) {   gifEmoji.stopAnimation();  }
                  if (msg != null) { msg.stopAnimation(); }
            }
      }
	/**
	 * 比较时间
	 */
	public static int compareTime(String DATE1, String DATE2) {
		// Uses the 24-hour HH field, so for example 13:00:00 and 01:00:00 compare as expected.
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// Returns 1 when DATE1 is later, -1 when it is earlier, and 0 when they are equal or
		// either string fails to parse. Example: a DATE1 one second after DATE2 gives 1.
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1 在dt2前");
				return 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1在dt2后");
				return -1;
			} else {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	// 将"昵称%内容"格式的消息转换为带链接的HTML文本，并记录昵称的着色范围
	public CharSequence formatMessage(String message) {
		String htmlStr = "";
		// Text without "%" is returned unchanged and leaves the span fields as they were.
		if (message.contains("%")) {
			// The part before the first "%" is the nickname and the rest is the body.
			String[] mm = message.split("%", 2);
			linkStart = linkEnd = 0;
			if (mm[1].contains("[")) {
				// lastIndexOf is used, so when there are several brackets the last pair is taken.
				linkStart = mm[1].lastIndexOf("[");
			}
			if (mm[1].contains("]")) {
				linkEnd = mm[1].lastIndexOf("]");
			}
			String pre_msg = "";
			String later_msg = "";
			// Example: "Amy%sent [gift] now" gives linkStart 5, linkEnd 10, pre_msg "sent " and
			// later_msg " now". The HTML is "sent ", the linked "Amy", the fixed phrase, "gift",
			// "[gift]", then " now".
			if (linkStart != 0) {
				try {
					pre_msg = mm[1].substring(0, linkStart);

				} catch (Exception e) {
				}
			}
			// When "]" is the last character, nothing follows the bracket part.
			if (linkEnd != mm[1].length() - 1) {
				try {
					later_msg = mm[1].substring(linkEnd + 1, mm[1].length());
				} catch (Exception e) {
				}
			}
			if (linkStart != 0) {
				try {
					// When substring fails (no "[...]" part), htmlStr stays empty and is made
					// below.
					htmlStr = pre_msg + "<a href=\"" + "http://www.baidu.com/" + "\">" + mm[0] + "</a>" + "给你发了一个" + " " + mm[1].substring(linkStart + 1, linkEnd) + mm[1].substring(linkStart, linkEnd + 1) + later_msg;
				} catch (Exception e) {
				}
			}
			// A body starting with "[" takes this branch; for "Amy%[gift]" the result is the
			// linked name, the phrase, then "gift[gift]".
			if (linkStart == 0) {
				try {
					htmlStr = "<a href=\"" + "http://www.baidu.com/" + "\">" + mm[0] + "</a>" + "给你发了一个" + " " + mm[1].substring(linkStart + 1, linkEnd) + mm[1].substring(linkStart, linkEnd + 1) + later_msg;
				} catch (Exception e) {
				}
			}
			if (htmlStr.length() == 0) { // a body without a "[...]" part: the nickname, then the body
				pre_msg = "";
				htmlStr = TextUtils.htmlEncode(mm[0]) + ": " + TextUtils.htmlEncode(mm[1]);
			}
			if (pre_msg.length() == 0) {
				spanStart = 0;
			} else {
				spanStart = pre_msg.length();
			}
			// spanEnd adds the nickname length, so the range covers mm[0] in the rendered text.
			// For "Amy%sent [gift] now" the range is 5 to 8; for "Amy%hello" the fallback text
			// "Amy: hello" gives 0 to 3.
			spanEnd = spanStart + mm[0].length();
			return Html.fromHtml(htmlStr);
		}
		return message;
	}
}
