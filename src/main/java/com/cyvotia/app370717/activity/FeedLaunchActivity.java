/*
 * Launch screen that shows a loading layout and starts AppManager and the database module. It then
 * requests the feed named by the url extra, handing LaunchActivityListener an intent for
 * WebViewActivity that carries the launch extras. If any step throws, the error is reported. An
 * AudioController is then bound, told to release its player and unbound, with its own failures
 * reported separately.
 */
package com.cyvotia.app370717.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.media.audio.AudioController;

public class FeedLaunchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Bring up the loading screen with no transitions
			setContentView(R.layout.loading_screen);
			// Zero means no window animation resource.
			this.getWindow().setWindowAnimations(0);

			// Initialize app manager
			AppManager.getInstance().initialize(this);
			AppManager.getInstance().getDatabaseModule().initialize(this);


			/**
			 * pass the launch extras along to the web view activity
			 */
			final Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtras(getIntent().getExtras());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			String id = getIntent().getExtras().getString("id");
	       	// An explicit entry_url extra wins; only when it is absent does the id extra fill it.
	       	if (this.getIntent().getExtras().getString("entry_url") == null && id != null) {
	       		intent.putExtra("entry_url",
	       				id);
	       	}

	        String feedUrl = getIntent().getExtras().getString("url");

            AppManager.getInstance().getFeedModule().getFeedStore().requestFeed(feedUrl, new LaunchActivityListener(FeedLaunchActivity.this, intent));
        	
        }catch (Exception e) {
        	ErrorReporter.report( e );
        	
        	try {
	        	AudioController mAudioController = new AudioController();
	        	mAudioController.bindToService();
	        	mAudioController.releasePlayer();
	        	mAudioController.unbindFromService();
        	}
        	catch(Exception e2) {
        		ErrorReporter.report( e2 );
        	}
        }
	}
}
