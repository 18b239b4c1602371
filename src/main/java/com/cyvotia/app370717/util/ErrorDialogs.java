/*
 * Shows a modal error alert with a fixed title, an error icon and one OK button that dismisses it.
 */
package com.cyvotia.app370717.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app370717.R;
import com.cyvotia.app370717.error.ErrorReporter;

public final class ErrorDialogs {

	public final static void showError(Context context, CharSequence message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(message)
					.setTitle("Error").setIcon(R.drawable.error)
					.setCancelable(false)
					.setPositiveButton("OK", new DismissOnClickListener());
			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception e) {
			// Failures while building or showing the dialog are reported and not rethrown.
			ErrorReporter.report(e);
		}
	}
	
}
