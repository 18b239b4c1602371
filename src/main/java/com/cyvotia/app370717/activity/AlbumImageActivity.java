/*
 * Shows one album image full screen with its caption. onCreate reads the url and caption extras
 * and hands the flipper, image view and caption view to an ImageLoadHandler. It then asks the
 * image cache module to load the url with a callback bound to this activity. When a message with
 * code 10002 arrives, handleMessage passes it to that handler and ignores every other code. The
 * bitmap is released through the static ImageLoadHandler.recycleBitmap when the activity is
 * destroyed.
 */
package com.cyvotia.app370717.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.album.callback.ActivityResultCallback;
import com.cyvotia.app370717.album.image.ImageLoadHandler;
import com.cyvotia.app370717.lifecycle.EventModule;

public class AlbumImageActivity extends BaseActivity {
    private ActivityResultCallback loadCallback;
    private ImageLoadHandler imageController;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	    //Remove notification bar
	    this.getWindow().setFlags(
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.album_image_view);
		
		ViewFlipper flipper = (ViewFlipper) this.findViewById(R.id.album_content_flipper);
		ImageView preview = (ImageView) this.findViewById(R.id.album_image);
		TextView caption = (TextView) this.findViewById(R.id.album_caption);

		// Starts on the flipper's first child before any image has loaded.
		flipper.setDisplayedChild(0);

		// getExtras() returns null for an intent without extras, so these reads throw if the
		// launcher passed none.
		String url = getIntent().getExtras().getString("url");
		String captionText = getIntent().getExtras().getString("caption");

        if (imageController != null) {
            EventModule.getEventLogger().info("Disposing image");
            ImageLoadHandler.recycleBitmap();
        }
		imageController = new ImageLoadHandler(flipper, preview, caption, url, captionText);
		
		loadCallback = new ActivityResultCallback(AlbumImageActivity.this);

		AppManager.getInstance().
				getImageCacheModule().
				getImageCache().
				load(url, loadCallback);
		
	}
	
	@Override
	protected final void handleMessage(Message m){
		switch(m.what){
			case 10002:
				imageController.handleMessage(this, m);
				break;
		}
	}

    @Override
    protected void onDestroy() {
        if (imageController != null) {
            EventModule.getEventLogger().info("Disposing image");
            ImageLoadHandler.recycleBitmap();
        }

        super.onDestroy();
    }
}
