package com.cyvotia.app370717.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.activity.BaseActivity;

import java.security.InvalidParameterException;

/**
 * A simple activity that asks the user for username/password and submits them to the URL passed in the launching
 * intent, showing a progress dialog while submitting and an error dialog when the login fails.
 */
public class LoginActivity extends BaseActivity {

	String url;

	EditText usernameField;

	EditText passwordField;

	Button submitButton;

	int errorCode;

	boolean allowUntrustedSsl;

	LoginClickListener clickListener;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On first launch the URL must come from the intent. After a restart it comes from the
		// bundle written in onSaveInstanceState.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			if (intent.hasExtra("com.cyvotia.app370717.UiExtra.URL")) {
				url = intent.getStringExtra("com.cyvotia.app370717.UiExtra.URL");
			}
			else {
				throw new InvalidParameterException();
			}
		}
		else {
			url = savedInstanceState.getString("com.cyvotia.app370717.UiExtra.URL");
		}

		// A missing or blank URL is rejected here too, so every later submit has a usable URL.
		if ((url == null) || (url.trim().length() == 0)) {
			throw new InvalidParameterException();
		}

		// Read once here; LoginClickListener uses it to pick the HTTP client on each submit.
		allowUntrustedSsl = AppManager.getInstance().getConfigModule().getConfig().getAllowUntrustedSsl();

		setContentView(R.layout.login_activity);

		usernameField = (EditText)findViewById(R.id.login_activity_username_field);
		passwordField = (EditText)findViewById(R.id.login_activity_password_field);
		submitButton = (Button)findViewById(R.id.login_activity_submission_button);

		// One watcher serves both fields, because it checks both fields on every change.
		LoginTextWatcher loginTextWatcher = new LoginTextWatcher(this);
		usernameField.addTextChangedListener(loginTextWatcher);
		passwordField.addTextChangedListener(loginTextWatcher);

		// wire up event handlers to allow the user to submit their credentials; after a turn the
		// running login's listener is taken over, so that its result reaches this screen
		clickListener = (LoginClickListener)getLastNonConfigurationInstance();
		if (clickListener == null) {
			clickListener = new LoginClickListener(this);
		}
		clickListener.activity = this;
		submitButton.setOnClickListener(clickListener);

	}

	@Override
	protected void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString("com.cyvotia.app370717.UiExtra.URL", url);
	}

	@Override
	public Object onRetainNonConfigurationInstance () {
		return clickListener;
	}

	@Override
	protected Dialog onCreateDialog (int id) {
		Dialog dialog = null;

		AlertDialog.Builder builder = null;

		// Dialog ids: 0 is the progress dialog, 1 is the error dialog. Any other id returns null.
		switch (id) {
			case 0: // progress dialog while submitting credentials
				ProgressDialog progressDialog = new ProgressDialog(this);
				dialog = progressDialog;

				progressDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);
				break;
			case 1: // error outcome dialog
				builder = new AlertDialog.Builder(this);

				String alertMessage = null;

				// The message is chosen from errorCode when this dialog is built. These cases
				// match the codes set by LoginTask.
				switch (errorCode) {
					case 1: // invalid credentials
						alertMessage = getString(R.string.login_activity_invalid_credentials_error_notification);
						break;
					case 2: // server error
						alertMessage = getString(R.string.login_activity_server_error_notification);
						break;
					case 3: // secure connection not established
						alertMessage = getString(R.string.login_activity_secure_connection_error_notification);
						break;
					case 4: // network error
						alertMessage = getString(R.string.login_activity_network_error_notification);
						break;
					default:
						alertMessage = getString(R.string.login_activity_general_error_notification);
						break;
				}

				builder.setCancelable(false).setMessage(alertMessage).setNeutralButton(
						getString(R.string.outcome_dialog_single_button_caption), new DialogDismissListener(this));

				dialog = builder.create();
				break;
		}

		return dialog;
	}

}
