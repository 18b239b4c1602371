package com.cyvotia.app370717.login;

import android.content.Intent;

import com.cyvotia.app370717.activity.MainActivity;
import com.cyvotia.app370717.Callback;

/**
 * Receives the LoginTask result and drives LoginActivity's dialogs and navigation from it.
 */
final class LoginResultListener implements Callback {

	private LoginClickListener clickListener;

	LoginResultListener (LoginClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void onComplete () {
		// navigate to the main activity without any transition animation
		Intent intent = new Intent(clickListener.activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		clickListener.activity.startActivity(intent);
		clickListener.activity.finish();
		// Called after finish() so that the login screen closes without an exit animation too.
		clickListener.activity.overridePendingTransition(0, 0);
	}

	@Override
	public final void onProgress (int errorType) {
		// invalid credentials
		if (errorType == 1) {
			// Clearing the field fires LoginTextWatcher, which disables submit until a new
			// password is typed.
			clickListener.activity.passwordField.setText("");
		}

		// Must be set before showDialog(1), because the error dialog takes its message from
		// errorCode.
		clickListener.activity.errorCode = errorType;

		// Closes the progress dialog shown in LoginClickListener.onClick.
		clickListener.activity.removeDialog(0);
		// Dropped so that it is built again with this errorCode's message.
		clickListener.activity.removeDialog(1);
		clickListener.activity.showDialog(1);
	}

}
