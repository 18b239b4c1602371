/*
 * Dialog button listener that only dismisses its dialog; ErrorDialogs uses it for the OK button.
 */
package com.cyvotia.app370717.util;

import android.content.DialogInterface;

/**
 * Dismisses the dialog
 */
final class DismissOnClickListener implements DialogInterface.OnClickListener {

	private Callback callback = null;
	
	public DismissOnClickListener() {
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
