/*
 * Handles the Cancel button of the hide-apps picker by cancelling the dialog. No hidden-app state
 * is changed.
 */
package com.tornetor.favorstyle;

import android.content.DialogInterface;

class HideAppsCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final HideAppsAddClickListener owner;

    HideAppsCancelListener(HideAppsAddClickListener listener)
    {
    	owner = listener;
    }

    public void onClick(DialogInterface dialog, int i)
    {
        dialog.cancel();
    }
}
