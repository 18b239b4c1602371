/*
 * AppException subtype that AppDatabaseHelper catches around SqliteStatementDatabase.load.
 */
package com.cyvotia.app370717.error;

public final class FatalException extends AppException
{

    public FatalException()
    {
    }

    public FatalException(Throwable throwable)
    {
        super(throwable);
    }
}
