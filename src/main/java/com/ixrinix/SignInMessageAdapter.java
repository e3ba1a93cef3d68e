/*
 * List adapter that turns sign-in messages into rows. Each row is inflated once and its child
 * views are cached in a ViewHolder tag. On every getView call the row is rebound with the
 * message's time, name, text, optional emoji and avatar. Avatars load through one shared AQuery
 * instance, and a click on an avatar opens the sender's page.
 */
package com.ixrinix;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ixrinix.gif.MyTextViewEx;
import com.miraria.R;
import com.miraria.control.MyImageView;

import java.util.List;

public class SignInMessageAdapter extends BaseAdapter {

    Activity activity;
    Context context;
    private List<SignInMessage> messages;
    private LayoutInflater inflater;
    final AQuery query;

    public SignInMessageAdapter(Activity activity, List<SignInMessage> messages) {
        this.messages = messages;
        this.activity = activity;
        context = activity.getApplicationContext();
        inflater = LayoutInflater.from(context);
        query = new AQuery(context);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SignInMessage item = messages.get(position);
        ViewHolder holder = null;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // views are looked up once and kept in the tag.
        if (convertView == null) {
            try {
                convertView = inflater.inflate(R.layout.signin_item_msg, null);
            } catch (Exception ex) {
                return convertView;
            }
            holder = new ViewHolder();
            holder.sendTimeView = (TextView) convertView.findViewById(R.id.tv_sendtime);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_username);
            holder.msgView = (MyTextViewEx) convertView.findViewById(R.id.tv_msg);
            holder.emojiView = (MyTextViewEx) convertView.findViewById(R.id.tv_emoji);
            holder.headView = (MyImageView) convertView.findViewById(R.id.iv_userhead);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.sendTimeView.setText(item.getSendTime());
        // A non-empty display name wins over the nickname.
        if (TextUtils.isEmpty(item.getDisplayName())) {
            holder.nameView.setText(item.getNickname());
        } else {
            holder.nameView.setText(item.getDisplayName());
        }

        holder.msgView.setEmojiText(item.getMessage());
        // The emoji view is hidden when the face has no character, so a reused row does not keep
        // an old emoji.
        if (!TextUtils.isEmpty(item.getEmoji().getCharacter())) {
            holder.emojiView.setVisibility(View.VISIBLE);
            holder.emojiView.setEmojiText(item.getEmoji().getCharacter());
        } else {
            holder.emojiView.setVisibility(View.GONE);
        }

        holder.emojiView.setOnTouchListener(new ConsumeTouchListener(this));//拦截触摸事件，父项不响应

        final String imgUrl = item.avatarUrl;

        // recycle points AQuery at this row's view tree before the id lookup. The image is fetched
        // with the memory cache off and the file cache on, at a target width of 200, with no
        // fallback resource.
        query.recycle(convertView).id(holder.headView).image(imgUrl, false, true, 200, 0,new AvatarLoadCallback(this) );
        // A new listener on each bind makes the click use this row's current message, not the one
        // shown when the row was first built.
        holder.headView.setOnClickListener(new MessageAvatarClickListener(this, item));

        return convertView;
    }

    class ViewHolder {
        public TextView sendTimeView;
        public TextView nameView;
        public com.ixrinix.gif.MyTextViewEx msgView;
        public MyImageView headView;
        public MyTextViewEx emojiView;
    }
}
