/*
 * Click handler that closes the fragment's popup and then calls DecorCenter.startPage with 5 from
 * the fragment's context.
 */
package com.ixrinix;

import android.view.View;

class DismissAndOpenCenterListener implements View.OnClickListener {
    final DecorTaskFragment fragment;
    
    DismissAndOpenCenterListener(DecorTaskFragment taskFragment) {
        this.fragment = taskFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.popup.dismiss();
        DecorCenter.startPage(this.fragment.context, 5);
    }
}
