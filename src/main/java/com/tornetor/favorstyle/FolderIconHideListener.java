package com.tornetor.favorstyle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FolderIconHideListener extends AnimatorListenerAdapter
{
    final FolderIcon.FolderIconAnimation owner;

    FolderIconHideListener(FolderIcon.FolderIconAnimation foldericonanimation)
    {
        owner = foldericonanimation;
    }

    /**
     * Hides the folder's preview background (4 is View.INVISIBLE) as soon as the animation starts.
     */
    public void onAnimationStart(Animator animator)
    {
        if(owner.folderIcon != null)
            owner.folderIcon.previewBackground.setVisibility(4);
    }
}
