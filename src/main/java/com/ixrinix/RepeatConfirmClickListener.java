/*
 * Click handler on a chat item that asks whether to repeat it. It shows a dialog whose confirm
 * button gets an ItemChoiceClickListener carrying this item's index. The cancel button gets a
 * DialogDismissListener.
 */
package com.ixrinix;

import android.view.View;

import com.miraria.R;
import com.miraria.control.MessageDialog;

class RepeatConfirmClickListener implements View.OnClickListener {
    final ChatAdapter holder;
    private final int index;

    RepeatConfirmClickListener(ChatAdapter holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        new MessageDialog(holder.context)
                .setMessageText(holder.context.getString(R.string.is_repeat))
                .setConfirmButton(holder.context.getString(R.string.repeat), new ItemChoiceClickListener(this, index))
                .setCancelButton(holder.context.getString(R.string.Cancel), new DialogDismissListener(this))
                .show();
    }
}
