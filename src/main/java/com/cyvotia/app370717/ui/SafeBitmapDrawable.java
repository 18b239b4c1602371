/*
 * A BitmapDrawable that draws nothing once its bitmap is null or recycled, and reports that state
 * through isRecycled().
 */
package com.cyvotia.app370717.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {
    /**
     * This separate reference lets draw() check whether the bitmap has been recycled.
     */
    private Bitmap bitmap;
    
    public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing a recycled bitmap makes Canvas throw, so this skips the draw instead.
        if (bitmap != null && !bitmap.isRecycled()) {
            super.draw(canvas);            
        }
    }

    public final boolean isRecycled() {
        return bitmap == null || bitmap.isRecycled();
    }
}
