package com.ixrinix;

import com.ixrinix.dialog.ActivityLauncher;
import android.view.View;


/**
 * Click handler that starts DecorTaskSignInActivity from the info fragment's context, without
 * extras and whatever view was clicked.
 */
class SignInClickListener implements View.OnClickListener {
    final DecorTaskInfoFragment fragment;
    
    SignInClickListener(DecorTaskInfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public void onClick(View view) {
        ActivityLauncher.startActivity(this.fragment.context, DecorTaskSignInActivity.class);
    }
}
