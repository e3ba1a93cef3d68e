/*
 * Dialog button handler that ends the hosting CommonOpenUri screen with RESULT_OK and a fixed
 * "res" extra, for any button pressed.
 */
package com.ixrinix;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class CancelResultListener implements DialogInterface.OnClickListener {

    final CommonOpenUri activity;

    CancelResultListener(CommonOpenUri activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent data = new Intent();
        data.putExtra("res", "xxxx");
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

}
