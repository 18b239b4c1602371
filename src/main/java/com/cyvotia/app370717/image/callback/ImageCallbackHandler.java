/*
 * Result callback for image loads: it ignores success and progress messages, reports errors, and
 * on completion posts empty message 10004 to the activity's message handler.
 */
package com.cyvotia.app370717.image.callback;

import android.content.Context;

import com.cyvotia.app370717.activity.BaseActivity;
import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.callback.ResultCallback;

public final class ImageCallbackHandler implements ResultCallback {
	
	private Context context;
	
	public ImageCallbackHandler(Context context){
		this.context = context;
	}
	@Override
	public final void onSuccess(Object output, Integer code) { }
	@Override
	public final void onMessage(String message) { }
	@Override
	public final void onFinished(Object output, Integer code) {
		// Only a BaseActivity context has a message handler; with any other context, completion
		// does nothing.
		if(context instanceof BaseActivity){
			BaseActivity activity = (BaseActivity)context;
			activity.getMessageHandler().sendEmptyMessage(10004);
		}
	}
	@Override
	public final void onError(Exception e, Integer code) {
		ErrorReporter.report(e);
	}

}
