/*
 * Item click handler for the info fragment's tab list. On the user's own profile while logged out,
 * it shows a login prompt wired to InfoLoginConfirmListener and InfoLoginCancelListener.
 * Otherwise, once userInfo is loaded, it starts DecorMineMainActivity with isSelf, the profile's
 * username and the name of the fragment to show for the tapped position.
 */
package com.ixrinix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.control.MessageDialog;

class InfoTabItemClickListener implements AdapterView.OnItemClickListener {
    final DecorTaskInfoFragment fragment;
    InfoTabItemClickListener(DecorTaskInfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Another user's profile can be browsed without logging in; only the own profile needs a
        // login.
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
                            new InfoLoginConfirmListener(this))
                    .setCancelButton(
                            this.fragment.context.getString(R.string.Cancel),
                            new InfoLoginCancelListener(this)).show();
            return;
        }
        // A click before userInfo exists is ignored.
        if (fragment.userInfo != null) {
            Intent intent = new Intent();
            intent.setClass(this.fragment.context, DecorMineMainActivity.class);
            intent.putExtra("isSelf", this.fragment.isSelf);
            intent.putExtra("username",
                    this.fragment.userInfo.userName);
            // Positions 0 to 3 map to DecorTaskThemeFrament, DecorTaskRecentlyFrament,
            // DecorTaskFriendsFrament and DecorTaskMessageFrament; any other position builds the
            // intent but starts nothing.
            if (position == 0) {
                intent.putExtra("fragment", "DecorTaskThemeFrament");
                this.fragment.startActivity(intent);
                return;
            }
            if (position == 1) {
                intent.putExtra("fragment",
                        "DecorTaskRecentlyFrament");
                this.fragment.startActivity(intent);
                return;
            }
            if (position == 2) {
                intent.putExtra("fragment",
                        "DecorTaskFriendsFrament");
                this.fragment.startActivity(intent);
                return;
            }
            if (position == 3) {
                intent.putExtra("fragment",
                        "DecorTaskMessageFrament");
                this.fragment.startActivity(intent);
            }
        }
    }
}
