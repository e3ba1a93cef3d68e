/*
 * Click handler for one setting row. Rows with mode 0 need a logged-in user; otherwise a login
 * prompt is shown and nothing changes. Rows of type icon flip their checked flag, swap the
 * checkbox drawable and save settings for the mode. Every row that passes the login check is then
 * reported through onItemChanged.
 */
package com.ixrinix;

import android.text.TextUtils;
import android.view.View;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.control.MessageDialog;

class SettingItemClickListener implements View.OnClickListener {
    final SettingFragment.SettingHolder holder;
    private final int mode;
    private final SettingFragment.SettingItem item;
    private final SettingFragment.CheckHolder checkBox;

    SettingItemClickListener(SettingFragment.SettingHolder holder, int mode, SettingFragment.SettingItem item,
                             SettingFragment.CheckHolder checkBox) {
        this.holder = holder;
        this.mode = mode;
        this.item = item;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // The login check applies only when mode is 0; other modes skip it.
        if (mode == 0 && !LoginActivity.isLoggedIn(holder.fragment.context)) {
            new MessageDialog(holder.fragment.context)
                    .setTitleText(holder.fragment.context.getString(R.string.Tips))
                    .setMessageText(holder.fragment.context.getString(R.string.need_login))
                    .setIconId(R.drawable.icon_question)
                    .setConfirmButton(holder.fragment.context.getString(R.string.Confirm),
                            new LoginPromptOkListener(this))
                    .setCancelButton(holder.fragment.context.getString(R.string.Cancel),
                            new DialogCancelListener3(this))
                    .show();
            return;
        }

        if (!TextUtils.isEmpty(item.type) && item.type != "text" && item.type == "icon") {
            // The drawable is chosen from the value before the flip, so a checked item now shows
            // the closed box.
            if (item.checked) {
                checkBox.imageView.setBackgroundResource(R.drawable.ic_comm_checkbox_closed);
            } else {
                checkBox.imageView.setBackgroundResource(R.drawable.ic_comm_checkbox_opened);
            }
            // The flip comes before saveSettings, so the saved value matches the new drawable.
            item.checked = !item.checked;
            holder.fragment.saveSettings(mode);
        }

        // This runs for every row that got past the login check, whether or not the checkbox
        // toggled.
        holder.fragment.onItemChanged(mode, item);
    }
}
