/*
 * Asks the wrapped view for a new layout pass on every animation frame, so the animated values
 * show up in its size and position.
 */
package com.tornetor.favorstyle;

import android.animation.ValueAnimator;

class AnimationLayoutListener implements ValueAnimator.AnimatorUpdateListener {
   final AnimatedView view;

   AnimationLayoutListener(AnimatedView view) {
      this.view = view;
   }

   public void onAnimationUpdate(ValueAnimator animator) {
      this.view.requestLayout();
   }
}
