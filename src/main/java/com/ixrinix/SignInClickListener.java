package com.ixrinix;

import android.view.View;

import com.miraria.mobiletool.LauncherUtils;

/**
 * Opens the sign-in activity on click.
 */
class SignInClickListener implements View.OnClickListener {
    final DecorTaskInfoFragment fragment;
    
    SignInClickListener(DecorTaskInfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public void onClick(View view) {
        LauncherUtils.startActivity(this.fragment.context, DecorTaskSignInActivity.class);
    }
}
