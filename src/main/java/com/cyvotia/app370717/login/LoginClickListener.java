package com.cyvotia.app370717.login;

import android.view.View;

import com.cyvotia.app370717.util.NetworkUtils;

final class LoginClickListener implements View.OnClickListener {

	LoginActivity activity;

	LoginClickListener (LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick (View view) {
		// submit the user credentials through an HTTP POST request
		LoginResultListener listener = new LoginResultListener(this);

		// The progress dialog stays up until LoginResultListener closes it or leaves the screen.
		activity.showDialog(0);

		String username = activity.usernameField.getText().toString();
		String password = activity.passwordField.getText().toString();

		// A new task on every click, because an AsyncTask can be executed only once.
		LoginTask submissionTask = new LoginTask(activity.url, username, password, listener);

		// if untrusted certificates are allowed, replace the current HTTP client with the one created by NetworkUtils
		if (activity.allowUntrustedSsl) {
			// Must happen before execute(), since the task reads its client in the background.
			submissionTask.setHttpClient(NetworkUtils.createHttpClient());
		}

		submissionTask.execute();

	}

}
