/*
 * Reacts to an activity message saying an image has loaded. It looks up the URL in the shared
 * image cache, turns the cache reference into a drawable, and flips a ViewFlipper. Child 1 shows
 * the image with an optional caption, and child 2 is shown when nothing usable came back. The
 * drawable lives in a static field shared by all instances, so recycleBitmap frees whichever
 * bitmap the latest handleMessage stored.
 */
package com.cyvotia.app370717.album.image;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.activity.BaseActivity;
import com.cyvotia.app370717.handler.ActivityMessageHandler;
import com.cyvotia.app370717.image.cache.ImageCacheRef;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.ui.SafeBitmapDrawable;

public final class ImageLoadHandler implements ActivityMessageHandler {
    /**
     * This field is static, so every handler writes the same slot. Each handleMessage overwrites
     * it, with null on a cache miss.
     */
    private static SafeBitmapDrawable cachedDrawable;
    private String caption;
    private String imageUrl;
    private ViewFlipper flipper;
    private ImageView imageView;
    private TextView textView;

    public ImageLoadHandler(ViewFlipper flipper, ImageView imageView, TextView textView, String imageUrl, String caption) {
        this.flipper = flipper;
        this.imageView = imageView;
        this.textView = textView;
        this.imageUrl = imageUrl;
        this.caption = caption;
    }

    @Override
    public final void handleMessage(BaseActivity activity, Message message) {
        EventModule.getEventLogger().info("Image [" + imageUrl + "] loaded");

        ImageCacheRef ref = (ImageCacheRef) AppManager.getInstance().getImageCacheModule().getImageCache().get(imageUrl);
        if (ref != null) {
            cachedDrawable = ref.loadDrawable(activity);
        } else {
            // Setting this to null means a later recycleBitmap call skips recycling rather than
            // freeing the bitmap of an earlier image.
            cachedDrawable = null;
        }

        // The default is child 2; it becomes 1 only when a live drawable was actually set on the
        // image view.
        int childIndex = 2;
        // A recycled bitmap cannot be drawn, so it is treated the same as a cache miss.
        if (cachedDrawable != null && !cachedDrawable.isRecycled()) {
            imageView.setImageDrawable(cachedDrawable);
            if (textView != null) {
                textView.setText(caption);
            }
            childIndex = 1;
        } else {
            EventModule.getEventLogger().error("No valid reference for image [" + imageUrl + "]");
        }

        flipper.setDisplayedChild(childIndex);
    }

    public static void recycleBitmap() {
        if (cachedDrawable != null) {
            Bitmap bitmap = cachedDrawable.getBitmap();
            bitmap.recycle();
            // Asks for a collection right after the pixel memory is released; the runtime may
            // ignore the request.
            System.gc();
        }
    }
}
