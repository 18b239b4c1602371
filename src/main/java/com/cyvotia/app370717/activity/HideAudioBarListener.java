/*
 * Listens to the audio bar's slide animation and removes the bar from view when it ends; start and
 * repeat do nothing.
 */
package com.cyvotia.app370717.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Takes the audio bar away once its slide_up animation has ended.
 */
final class HideAudioBarListener implements Animation.AnimationListener {

    private View view;

    HideAudioBarListener(WebViewActivity activity, View v) {
        view = v;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE, unlike INVISIBLE, frees the bar's layout space too.
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

}
