/*
 * Click handler whose only effect is to dismiss the popup held by the owning DecorTaskFragment.
 */
package com.ixrinix;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DecorTaskFragment fragment;
    
    DismissClickListener(DecorTaskFragment taskFragment) {
        this.fragment = taskFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.popup.dismiss();
    }
}
