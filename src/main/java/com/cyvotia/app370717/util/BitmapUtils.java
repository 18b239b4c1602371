package com.cyvotia.app370717.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.cyvotia.app370717.AppManager;

public final class BitmapUtils {

	/**
	 * Scales a bitmap to the given width and height in dp, keeping its aspect ratio
	 * @param bitmap original bitmap
	 * @param width wanted width
	 * @param height wanted height
	 * @return a scaled bitmap
	 */
	public final static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		// Starts from the raw pixel size; without display metrics, density stays 1 and the raw
		// size is used.
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float density = 1.0f;
		if (AppManager.getInstance().getDisplayModule().getMetrics() != null) {
            density = AppManager.getInstance().getDisplayModule().getMetrics().density;
            // Sizes are converted from the bitmap's own density to the display's.
            w = bitmap.getScaledWidth(AppManager.getInstance().getDisplayModule().getMetrics());
            h = bitmap.getScaledHeight(AppManager.getInstance().getDisplayModule().getMetrics());
        }
        // dp to px, rounded up: 50 dp at density 1.5 gives 75.
        width = (int) Math.ceil(width * density);
        height = (int) Math.ceil(height * density);
        float ratio = (float) w / h;
        // Shrinks the shorter side: a 200x100 bitmap (ratio 2) asked for 75x75 becomes 75x37. A
        // 100x200 one (ratio 0.5) becomes 37x75. Square bitmaps keep the requested size.
        if (w > h) {
            height = (int) (height / ratio);
        } else if (h > w) {
            width = (int) (width * ratio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
	
	/**
	 * Loads a bitmap from a file
	 * @param file Bitmap file
	 * @return the bitmap, or null if the file does not exist
	 */
	public static final Bitmap loadBitmap(File file) throws IOException {
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			// A missing file gives null without opening anything. A file that cannot be decoded
			// also gives null.
			if (file.exists()) {
				inputStream = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(inputStream);
			}
		} finally {
			// The stream is closed even if decoding throws. An IOException from close reaches the
			// caller.
			if (inputStream != null) {
				inputStream.close();
			}
		}
		return bitmap;
	}
	
}
