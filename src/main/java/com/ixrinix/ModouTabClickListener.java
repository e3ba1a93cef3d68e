/*
 * Item click handler on the info fragment that works like InfoTabItemClickListener but with two
 * entries. On the user's own profile while logged out, it shows a login prompt whose cancel button
 * is DialogCancelListener2. Otherwise it opens DecorMineMainActivity with isSelf, the username and
 * a fragment name chosen by position.
 */
package com.ixrinix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.control.MessageDialog;

class ModouTabClickListener implements AdapterView.OnItemClickListener {
    final DecorTaskInfoFragment fragment;
    
    ModouTabClickListener(DecorTaskInfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ((!LoginActivity.isLoggedIn(this.fragment.context))
                && (this.fragment.isSelf)) {
            new MessageDialog(
                    this.fragment.context)
                    .setTitleText(this.fragment.context
                            .getString(R.string.Tips))
                    .setMessageText(
                            this.fragment.context.getString(R.string.need_login))
                    .setIconId(R.drawable.icon_question)
                    .setConfirmButton(
                            this.fragment.context.getString(R.string.Confirm),
                            new ModouLoginConfirmListener(this))
                    .setCancelButton(
                            this.fragment.context.getString(R.string.Cancel),
                            new DialogCancelListener2(this))
                    .show();
            return;
        }
        // Nothing starts if the profile has not been loaded yet.
        if (fragment.userInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("isSelf", this.fragment.isSelf);
            intent.putExtra("username",
                    this.fragment.userInfo.userName);
            intent.setClass(this.fragment.context, DecorMineMainActivity.class);
            // Position 0 opens DecorTaskModouFrament and position 1 opens ProductFragment; other
            // positions build the intent but never start it.
            if (position == 0) {
                intent.putExtra("fragment", "DecorTaskModouFrament");
                this.fragment.startActivity(intent);
                return;
            }
            if (position == 1) {
                intent.putExtra("fragment", "ProductFragment");
                this.fragment.startActivity(intent);
            }
        }
    }
}
