package com.ixrinix;

import android.view.View;

import com.miraria.mobiletool.LauncherUtils;

/**
 * Opens the mood activity on click.
 */
class MoodClickListener implements View.OnClickListener {
    final DecorTaskInfoFragment fragment;
    
    MoodClickListener(DecorTaskInfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public void onClick(View view) {
        LauncherUtils.startActivity(this.fragment.context, DecorTaskMoodActivity.class);
    }
}
