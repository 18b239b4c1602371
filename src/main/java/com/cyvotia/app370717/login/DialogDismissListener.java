/*
 * Closes the dialog whose button was clicked; LoginActivity sets it as the neutral button of its
 * error dialog.
 */
package com.cyvotia.app370717.login;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

	private LoginActivity activity;

	DialogDismissListener (LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick (DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}

}
