/*
 * Renders a throwable's full stack trace as text by printing it into a StringWriter.
 */
package com.cyvotia.app370717.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ThrowableUtils {

	public final static String getStackTraceString(Throwable tr) {
		// The message is only a fallback; result is typed as Writer, whose flush declares
		// IOException, so the catch is needed to compile.
		String string = tr.getMessage();
		Writer result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result, true);
		tr.printStackTrace(printWriter);
		try {
			printWriter.flush();
			result.flush();
			string = result.toString();
		} catch (IOException e) {
		}
		return string;
	}
	
}
