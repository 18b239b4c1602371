/*
 * Enables the submit button only while both fields hold non-whitespace text. It is registered on
 * both fields, so editing either one checks them again. For example, a username of "  " trims to
 * length 0 and disables the button. Only the finished text matters, so the other two callbacks do
 * nothing.
 */
package com.cyvotia.app370717.login;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginTextWatcher implements TextWatcher {

	private LoginActivity activity;

	LoginTextWatcher (LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged (Editable editable) {
		String username = activity.usernameField.getText().toString();
		String password = activity.passwordField.getText().toString();

		if ((username == null) || (username.trim().length() == 0) || (password == null) ||
				(password.trim().length() == 0)) {
			activity.submitButton.setEnabled(false);
		}
		else {
			activity.submitButton.setEnabled(true);
		}
	}

	@Override
	public final void beforeTextChanged (CharSequence charSequence, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged (CharSequence charSequence, int start, int before, int count) {

	}

}
