/*
 * Decodes a downloaded response body into a Bitmap and records the outcome on a DecodedImage.
 * createStatus supplies that object, and parse later receives it, so the cast in parse relies on
 * it; the source must also be an ImageCacheRef.
 */
package com.cyvotia.app370717.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.download.Downloader;
import com.cyvotia.app370717.image.cache.ImageCacheRef;
import com.cyvotia.app370717.loader.ResponseLoader;
import com.cyvotia.app370717.loader.StatusHolder;
import com.cyvotia.app370717.loader.UrlSource;
import com.cyvotia.app370717.io.SkippingInputStream;

import java.io.InputStream;

public final class BitmapDecoder extends ResponseLoader {
    @Override
    public final StatusHolder createStatus() {
        return new DecodedImage();
    }
        
    @Override
    public final void parse(StatusHolder status, UrlSource source, InputStream in) {
        DecodedImage img = (DecodedImage) status;
        String url = ((ImageCacheRef)source).getUrl().toLowerCase();
        try {
            // JPEG data is decoded through a wrapping stream
            Bitmap bitmap;
            // The URL is lower-cased first, so ".JPG" also matches; any other ending is decoded
            // from the raw stream.
            if (url.endsWith("jpg")) {
            	bitmap = BitmapFactory.decodeStream(new SkippingInputStream(in));
            } else {
                bitmap = BitmapFactory.decodeStream(in);
            }
            // A null bitmap means the data could not be decoded. That case and an out-of-memory
            // error each set their own status code and store no bitmap.
            if (bitmap != null) {
                img.setBitmap(bitmap);
                img.setStatus(16777217);
            } else {
                img.setStatus(268435457);
            }
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            img.setStatus(268435472);
        }
    }

    public BitmapDecoder(Downloader downloader) {
        super(downloader);
    }
}
