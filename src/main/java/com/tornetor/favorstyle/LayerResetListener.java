/*
 * Sets the view's layer type back to none when an animation ends, so a layer used during the
 * animation is not kept afterwards.
 */
package com.tornetor.favorstyle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LayerResetListener extends AnimatorListenerAdapter {
   final SearchDropTargetBar bar;
   private final View layerView;

   LayerResetListener(SearchDropTargetBar bar, View layerView) {
      this.bar = bar;
      this.layerView = layerView;
   }

   public void onAnimationEnd(Animator animator) {
       layerView.setLayerType(View.LAYER_TYPE_NONE, null);
   }
}
