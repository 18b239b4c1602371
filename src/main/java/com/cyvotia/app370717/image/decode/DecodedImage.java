/*
 * Status object for one image load, carrying the Bitmap that BitmapDecoder sets only when decoding
 * succeeds.
 */
package com.cyvotia.app370717.image.decode;

import android.graphics.Bitmap;

import com.cyvotia.app370717.loader.StatusBase;

public final class DecodedImage extends StatusBase {
    private Bitmap bitmap;

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
