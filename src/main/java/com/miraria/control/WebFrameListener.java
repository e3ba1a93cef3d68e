/*
 * Ties the fragment's broadcast registration to its frame's visibility: registered when shown,
 * unregistered when hidden.
 */
package com.miraria.control;

class WebFrameListener implements FrameLayoutWithCallback.VisibilityListener {

    final RecommendWebFragment fragment;

    WebFrameListener(RecommendWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHidden() {
        fragment.unregisterReceiver();
    }

    @Override
    public void onShown() {
        fragment.registerReceiver();
    }
}
