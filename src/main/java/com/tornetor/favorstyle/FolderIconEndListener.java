package com.tornetor.favorstyle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FolderIconEndListener extends AnimatorListenerAdapter
{

    final FolderIcon.FolderIconAnimation owner;

    FolderIconEndListener(FolderIcon.FolderIconAnimation animation)
    {
        owner = animation;
    }

    public void onAnimationEnd(Animator animator)
    {
        // Undoes the start-time hiding: detaches this animation from the host, then shows the
        // preview background again.
        if(owner.hostLayout != null)
            owner.hostLayout.removeAnimation(owner);
        if(owner.folderIcon != null)
            owner.folderIcon.previewBackground.setVisibility(View.VISIBLE);
    }
}
