/*
 * Makes the given view visible when its show animation starts, so the view is drawn while the
 * animation runs; end and repeat events do nothing.
 */
package com.cyvotia.app370717.activity;

import android.view.View;
import android.view.animation.Animation;

final class ShowViewAnimationListener implements Animation.AnimationListener {

    private VideoViewActivityNew videoActivity;
    private View view;

    ShowViewAnimationListener(VideoViewActivityNew activity, View v) {
        videoActivity = activity;
        view = v;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Setting visibility at the start rather than the end lets the view appear for the whole
        // animation.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

}
