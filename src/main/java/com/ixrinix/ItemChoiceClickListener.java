/*
 * Dialog button handler that asks the owning holder's listener to resend the message at the index
 * captured when the handler was made; which button was clicked does not matter.
 */
package com.ixrinix;

import android.content.DialogInterface;

class ItemChoiceClickListener implements DialogInterface.OnClickListener {
    final RepeatConfirmClickListener owner;
    private final int index;

    ItemChoiceClickListener(RepeatConfirmClickListener owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no resend listener set, the click does nothing.
        if (owner.holder.listener!=null){
            owner.holder.listener.resend(index);
        }
    }
}
