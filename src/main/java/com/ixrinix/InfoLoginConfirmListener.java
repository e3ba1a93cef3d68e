package com.ixrinix;

import android.content.DialogInterface;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.mobiletool.LauncherUtils;

class InfoLoginConfirmListener implements DialogInterface.OnClickListener {
    final InfoTabItemClickListener owner;
    
    InfoLoginConfirmListener(InfoTabItemClickListener itemClickListener) {
        this.owner = itemClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LauncherUtils.startActivity(this.owner.fragment.context, LoginActivity.class);
    }
}
