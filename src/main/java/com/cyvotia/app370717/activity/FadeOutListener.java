/*
 * Listens to a fade-out animation and hides its view when the animation ends; start and repeat are
 * left unhandled.
 */
package com.cyvotia.app370717.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once its fade-out has ended.
 */
final class FadeOutListener implements Animation.AnimationListener {

    private View view;

    FadeOutListener(VideoViewActivityNew activity, View v) {
        view = v;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the view's layout space, so the views around it don't shift.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

}
