/*
 * Pairs a drag outline's content with one reusable ValueAnimator; animate retargets that same
 * animator rather than creating a new one.
 */
package com.tornetor.favorstyle;

import android.animation.ValueAnimator;

/**
 * One drag outline of a CellLayout: its bitmap (the content) and the animator that fades its
 * alpha in or out.
 */
class ItemDrawable {
    private Object content;
    final ValueAnimator animator;

    ItemDrawable(ValueAnimator animator) {
        this.animator = animator;
    }

    Object getContent() {
        return content;
    }

    void setContent(Object content) {
        this.content = content;
    }

    /** Plays the fade from the current alpha towards 1 (in) or 0 (out). */
    void animate(boolean in, float currentAlpha) {
        animator.cancel();
        // Starting from the current alpha lets a fade that reverses midway carry on from where it
        // is instead of jumping.
        animator.setFloatValues(currentAlpha, in ? 1f : 0f);
        animator.start();
    }
}
