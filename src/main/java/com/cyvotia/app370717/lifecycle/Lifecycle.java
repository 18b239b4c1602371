package com.cyvotia.app370717.lifecycle;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface Lifecycle  {
	/** Whether AppManager initializes, starts, pauses, resumes, stops and destroys this module with the others. */
	public boolean isEnabled();

	public void initialize(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
	public void destroy(Context context) throws IOException;

	public void start(Context context);
	public void stop(Context context);

	public void pause(Context context);
	public void resume(Context context);
}
