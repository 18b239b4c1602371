package com.cyvotia.app370717.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app370717.ui.CustomImageView;

/**
 * Re-runs updateRefreshHitRect once the sliding drawer has closed, so the bounds match where the
 * image sits after the drawer moves.
 */
final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    private MainActivity mainActivity;
    private CustomImageView imageView;
    private Rect parentRect;


    DrawerCloseListener(MainActivity mainActivity, CustomImageView imageView, Rect parentRect) {
        this.mainActivity = mainActivity;
        this.imageView = imageView;
        this.parentRect = parentRect;
    }


    @Override
    public final void onDrawerClosed() {
        MainActivity.updateRefreshHitRect(imageView, parentRect);
    }
}
