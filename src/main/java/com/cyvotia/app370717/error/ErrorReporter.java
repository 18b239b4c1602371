/*
 * Sends exceptions to the module returned by AppManager.getFlurryModule when one is present, and
 * logs them through the event logger, printing the stack trace instead when no logger exists.
 */
package com.cyvotia.app370717.error;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.logging.Logger;

public final class ErrorReporter
{

    public static final void report(Throwable ex)
    {
        if ( AppManager.getInstance().getFlurryModule() != null ) {
            AppManager.getInstance().getFlurryModule().reportError(ex);
        }

        Logger logger = EventModule.getEventLogger();
        if ( logger != null ) {
            logger.error(ex.getMessage(), ex);
        }
        else {
            ex.printStackTrace();
        }


    }

    public static final void logError(String msg, Throwable ex)
    {
        EventModule.getEventLogger().warn(msg, ex);
    }

    public static final void logWarning(String msg, Throwable ex)
    {
        // Logs only the message text, so a throwable without a message gives "text:null".
        EventModule.getEventLogger().warn(msg + ":" + ex.getMessage());
    }
}
