/*
 * Click handler that opens DecorTaskMoodActivity from the info fragment's context, passing no
 * extras and ignoring which view was clicked.
 */
package com.ixrinix;

import com.ixrinix.dialog.ActivityLauncher;
import android.view.View;


class MoodClickListener implements View.OnClickListener {
    final DecorTaskInfoFragment fragment;
    
    MoodClickListener(DecorTaskInfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public void onClick(View view) {
        ActivityLauncher.startActivity(this.fragment.context, DecorTaskMoodActivity.class);
    }
}
