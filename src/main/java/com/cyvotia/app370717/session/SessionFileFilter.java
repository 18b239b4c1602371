/*
 * Picks out regular files whose names start with session_, the prefix that Session's no-argument
 * constructor uses for its keys.
 */
package com.cyvotia.app370717.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {

    @Override
    public final boolean accept(File pathname) {
        return pathname.isFile() && pathname.getName().startsWith("session_");
    }

}
