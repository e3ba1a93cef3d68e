/*
 * Drives the ring sizes of a folder icon animation from each animation frame, then asks the host
 * layout to redraw.
 */
package com.tornetor.favorstyle;

import android.animation.ValueAnimator;

class FolderIconScaleListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    final FolderIcon.FolderIconAnimation owner;
    private final int baseSize;

    FolderIconScaleListener(FolderIcon.FolderIconAnimation animation, int baseSize)
    {
        owner = animation;
        this.baseSize = baseSize;
    }

    public void onAnimationUpdate(ValueAnimator animator)
    {
        float f = ((Float)animator.getAnimatedValue()).floatValue();
        // The animated value f shrinks both rings toward baseSize. With baseSize 100 and f = 0,
        // outer is 130 and inner is 115. With f = 0.5, outer is 115 and inner is 107.5. With f =
        // 1, both are 100.
        owner.outerRingSize = baseSize * ((1.0F - f) * 0.3F + 1.0F);
        owner.innerRingSize = baseSize * ((1.0F - f) * 0.15F + 1.0F);
        // Nothing is redrawn while no host layout is attached, though the sizes are still stored.
        if(owner.hostLayout != null)
            owner.hostLayout.invalidate();
    }
}
