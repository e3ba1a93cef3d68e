/*
 * Binds chat messages to one of two row layouts, chosen by each TextItem's isEnabled flag. Enabled
 * items use the left layout; the others use the right layout, which adds a send-failure icon and a
 * progress bar driven by the item's status. Each row's avatar is loaded through AQuery, and fresh
 * click and touch listeners are attached on every bind.
 */
package com.ixrinix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ixrinix.app.component.LoginActivity;
import com.ixrinix.gif.MyTextViewEx;
import com.miraria.R;
import com.miraria.control.MyImageView;

import java.util.List;

public class ChatAdapter extends BaseAdapter {

	/**
	 * Callback a host can register through setResendListener; it receives the position of a
	 * message to send again.
	 */
	public interface ResendListener {
		public void resend(int position);
	}

	ResendListener listener;
	private List<TextItem> messages;
	private LayoutInflater inflater;

	Context context;
	private String myAvatarUrl;
	private String otherAvatarUrl;
	String currentImageUrl;
	private AQuery aQuery;

	public ChatAdapter(Context context, List<TextItem> messages,
			String myAvatarUrl) {
		this.messages = messages;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.myAvatarUrl = myAvatarUrl;
		// The other avatar URL is read once from the logged-in user info, so later changes need a
		// new adapter.
		this.otherAvatarUrl = LoginActivity.getUserInfo(context).headImage;
		this.aQuery = new AQuery(this.context);
	}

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

	/**
	 * The view type mirrors isEnabled, so a recycled convertView always has the same layout as the
	 * row it is reused for.
	 */
	@Override
	public int getItemViewType(int position) {
		return messages.get(position).isEnabled() ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TextItem ti = messages.get(position);
		boolean isLeft = ti.isEnabled();

		ChatViewHolder holder = null;

		// Only right-hand holders get sendFailIcon and sendProgress; they stay null for left rows,
		// so they are touched only when isLeft is false.
		if (convertView == null) {

			holder = new ChatViewHolder();
			if (isLeft) {
				convertView = inflater.inflate(
						R.layout.chat_item_msg_text_left, null);
			} else {
				convertView = inflater.inflate(
						R.layout.chat_item_msg_text_right, null);
				holder.sendFailIcon = (MyImageView) convertView
						.findViewById(R.id.iv_send_fail);
				holder.sendProgress = (ProgressBar) convertView
						.findViewById(R.id.pb_send_status);
			}
			holder.sendTimeView = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			holder.avatarView = (MyImageView) convertView
					.findViewById(R.id.iv_userhead);
			holder.contentView = (MyTextViewEx) convertView
					.findViewById(R.id.tv_chatcontent);
			holder.contentView.setRichTextEnabled(true);
			holder.isLeft = isLeft;
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}

		// Listeners are recreated on each bind because recycled views must point at the current
		// item and position.
		holder.avatarView.setOnClickListener(new FriendTaskClickListener(this,ti));

		if (!isLeft) {
			holder.sendFailIcon.setOnClickListener(new RepeatConfirmClickListener(this,position));
			// 0: sent, 1: send failed, otherwise: sending
			if (ti.getPosition() == 0) {
				holder.sendFailIcon.setVisibility(View.GONE);
				holder.sendProgress.setVisibility(View.GONE);
			} else if (ti.getPosition() == 1) {
				holder.sendFailIcon.setVisibility(View.VISIBLE);
				holder.sendProgress.setVisibility(View.GONE);
			} else {
				holder.sendFailIcon.setVisibility(View.GONE);
				holder.sendProgress.setVisibility(View.VISIBLE);
			}
			// currentImageUrl is one shared field, overwritten per row just before it is passed to
			// the image load below.
			currentImageUrl = otherAvatarUrl;
		} else {
			currentImageUrl = myAvatarUrl;
		}
		holder.sendTimeView.setText(ti.getValue());
		holder.contentView.setRichText(ti.getText());
		holder.contentView.setOnTouchListener(new PassiveTouchListener(this));

		// AQuery loads the avatar with memory caching off, file caching on and a target width of
		// 200, and reports through HeaderImageLoadCallback.
		aQuery.recycle(convertView).id(holder.avatarView)
				.image(currentImageUrl, false, true, 200, 0, new HeaderImageLoadCallback(this));
		return convertView;
	}

	public void setResendListener(ResendListener listener) {
		this.listener = listener;
	}

	class ChatViewHolder {
		public TextView sendTimeView;
		public ProgressBar sendProgress;
		public MyImageView avatarView;
		public MyTextViewEx contentView;
		public MyImageView sendFailIcon;
		public boolean isLeft = true;
 
	}

}
