package com.cyvotia.app370717.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app370717.ui.CustomImageView;

/**
 * Re-runs updateRefreshHitRect once the sliding drawer has opened, so the bounds match where the
 * image sits after the drawer moves.
 */
final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    private MainActivity mainActivity;
    private CustomImageView imageView;
    private Rect parentRect;


    DrawerOpenListener(MainActivity mainActivity, CustomImageView imageView, Rect parentRect) {
        this.mainActivity = mainActivity;
        this.imageView = imageView;
        this.parentRect = parentRect;
    }


    @Override
    public final void onDrawerOpened() {
        MainActivity.updateRefreshHitRect(imageView, parentRect);
    }
}
