package com.cyvotia.app370717.activity;

import android.graphics.Rect;

import com.cyvotia.app370717.ui.CustomImageView;
import com.cyvotia.app370717.ui.CustomImageView.OnLayoutListener;

/**
 * Re-runs updateRefreshHitRect for this view and rect after every layout of the image view, so the
 * bounds follow its current size.
 */
final class ImageLayoutListener implements OnLayoutListener {
    private MainActivity mainActivity;
    private CustomImageView imageView;
    private Rect parentRect;


    ImageLayoutListener(MainActivity mainActivity, CustomImageView imageView, Rect parentRect) {
        this.mainActivity = mainActivity;
        this.imageView = imageView;
        this.parentRect = parentRect;
    }


    @Override
    public final void onLayout() {
        MainActivity.updateRefreshHitRect(imageView, parentRect);
    }
}
