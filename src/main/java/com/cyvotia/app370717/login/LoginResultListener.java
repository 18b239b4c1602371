package com.cyvotia.app370717.login;

import android.content.Intent;

import com.cyvotia.app370717.activity.MainActivity;
import com.cyvotia.app370717.Callback;

/**
 * Receives the LoginTask result and drives LoginActivity's dialogs and navigation from it.
 */
final class LoginResultListener implements Callback {

	private LoginClickListener activity;

	LoginResultListener (LoginClickListener activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete () {
		// navigate to the main activity without any transition animation
		Intent intent = new Intent(activity.activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.activity.startActivity(intent);
		activity.activity.finish();
		// Called after finish() so that the login screen closes without an exit animation too.
		activity.activity.overridePendingTransition(0, 0);
	}

	@Override
	public final void onProgress (int errorType) {
		// invalid credentials
		if (errorType == 1) {
			// Clearing the field fires LoginTextWatcher, which disables submit until a new
			// password is typed.
			activity.activity.passwordField.setText("");
		}

		// Must be set before showDialog(1), because the error dialog takes its message from
		// errorCode.
		activity.activity.errorCode = errorType;

		// Closes the progress dialog shown in LoginClickListener.onClick.
		activity.activity.removeDialog(0);
		// Dropped so that it is built again with this errorCode's message.
		activity.activity.removeDialog(1);
		activity.activity.showDialog(1);
	}

}
