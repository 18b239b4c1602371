/*
 * Checked base exception for app errors, optionally wrapping an underlying cause.
 */
package com.cyvotia.app370717.error;

public class AppException extends Exception
{

    public AppException()
    {
    }

    public AppException(Throwable throwable)
    {
        super(throwable);
    }
}
