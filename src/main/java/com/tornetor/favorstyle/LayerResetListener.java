package com.tornetor.favorstyle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LayerResetListener extends AnimatorListenerAdapter {
   final SearchDropTargetBar bar;
   private final View layerView;

   LayerResetListener(SearchDropTargetBar paramSearchDropTargetBar, View paramView) {
      this.bar = paramSearchDropTargetBar;
      this.layerView = paramView;
   }

   /**
    * Drops the hardware layer once the animation ends so it does not keep using memory.
    */
   public void onAnimationEnd(Animator paramAnimator) {
       layerView.setLayerType(View.LAYER_TYPE_NONE, null);
   }
}
