package com.cyvotia.app370717.lifecycle;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface Lifecycle  {
	/** Whether this module is required. */
	public boolean isRequired();

	public void initialize(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
	public void dispose(Context context) throws IOException;

	public void onStart(Context context);
	public void onStop(Context context);

	public void onPause(Context context);
	public void onResume(Context context);
}
