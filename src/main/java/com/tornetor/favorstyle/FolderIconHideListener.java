/*
 * Hides the folder icon's preview background when its animation begins. FolderIconEndListener
 * makes it visible again when the animation ends.
 */
package com.tornetor.favorstyle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FolderIconHideListener extends AnimatorListenerAdapter
{
    final FolderIcon.FolderIconAnimation owner;

    FolderIconHideListener(FolderIcon.FolderIconAnimation animation)
    {
        owner = animation;
    }

    /**
     * Hides the folder's preview background as soon as the animation starts.
     */
    public void onAnimationStart(Animator animator)
    {
        // Either animation field may be null. In that case the start passes without hiding
        // anything.
        if(owner.folderIcon != null)
            owner.folderIcon.previewBackground.setVisibility(View.INVISIBLE);
    }
}
