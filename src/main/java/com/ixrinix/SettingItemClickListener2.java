/*
 * Handles a click on one settings row. Row type 0 needs a logged-in user; without one, the click
 * shows a prompt whose confirm button leads to login, and handling stops there. Otherwise an
 * icon-style row flips its checked state and tells the fragment about the switch. Every click that
 * gets past the login check ends with the fragment's item click handler.
 */
package com.ixrinix;

import android.text.TextUtils;
import android.view.View;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.control.MessageDialog;

class SettingItemClickListener2 implements View.OnClickListener {
    final SettingFragment.SettingAdapter owner;
    private final int type;
    private final SettingFragment.SettingItem item;
    private final SettingFragment.ViewHolder holder;

    SettingItemClickListener2(SettingFragment.SettingAdapter owner, int type, SettingFragment.SettingItem item, SettingFragment.ViewHolder holder) {
        this.owner = owner;
        this.type = type;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (type==0&& !LoginActivity.isLoggedIn(owner.fragment.context)) {
            //去使用需要先登录
            MessageDialog d = new MessageDialog(owner.fragment.context);
            d.setTitleText(owner.fragment.context.getString(R.string.Tips))
                    .setMessageText(owner.fragment.context.getString(R.string.need_login))
                    .setIconId(R.drawable.icon_question)
                    .setConfirmButton(owner.fragment.context.getString(R.string.Confirm), new SettingLoginPromptOkListener(this))
                    .setCancelButton(owner.fragment.context.getString(R.string.Cancel), new SettingDialogCancelListener(this))
                    .show();
            // Returning here keeps the item click handler from running for a logged-out user.
            return;
        }
        if (!TextUtils.isEmpty(item.viewType)&&item.viewType!="text") {
            if (item.viewType=="icon") {
                // The drawable is chosen from the state before the flip: a checked item gets the
                // closed box and an unchecked one the opened box.
                if (item.checked) {
                    //☞选中
                    holder.checkBox.setBackgroundResource(R.drawable.ic_comm_checkbox_closed);
                } else {
                    holder.checkBox.setBackgroundResource(R.drawable.ic_comm_checkbox_opened);
                }
                item.checked = !item.checked;

                // This runs after the flag is flipped, so the fragment sees the new checked value.
                owner.fragment.onSwitchChanged(type);
            }
        }
        owner.fragment.onItemClick(type, item);
    }
}
