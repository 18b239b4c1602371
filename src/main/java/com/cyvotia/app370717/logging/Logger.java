/*
 * Abstract logging contract with debug, info, warn and error calls, where warn and error can also
 * carry a Throwable. It also offers a query for whether debug output is on.
 */
package com.cyvotia.app370717.logging;

public abstract class Logger {
    public abstract boolean isDebugEnabled();

    public abstract void debug(String message);

    public abstract void error(String message);

    public abstract void error(String message, Throwable t);

    public abstract void info(String message);

    public abstract void warn(String message);

    public abstract void warn(String message, Throwable e);

}
