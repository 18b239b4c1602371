/*
 * Removes the title bar for every subclass and owns one MessageHandler per activity, returned by
 * getMessageHandler; handleMessage is an empty hook for subclasses to override.
 */
package com.cyvotia.app370717.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {
	private Handler messageHandler = new MessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, which subclasses call after super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected void handleMessage(Message m) {
		// Overriden by sub-classes to handle messages.
	}

	public final Handler getMessageHandler() {
		return messageHandler;
	}
}
