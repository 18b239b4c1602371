/*
 * Holds sessions waiting to be sent in first-in, first-out order, and refills itself from the
 * app's internal files directory. load() builds one Session per file that SessionFileFilter
 * matches, uses the file name as its key, and adds it behind any sessions already queued.
 */
package com.cyvotia.app370717.session;

import android.content.Context;

import com.cyvotia.app370717.error.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

//thread safe
public final class SessionQueue {

    private Queue sessions = new ConcurrentLinkedQueue();

    public final synchronized void enqueue(Session session) {
        sessions.add(session);
    }

    public final synchronized Session dequeue() {
        return (Session) sessions.poll();
    }
    
    public final synchronized void load(Context context) {
        File dir = context.getFilesDir();
        File [] files = dir.listFiles(new SessionFileFilter());
        // listFiles returns null when the directory cannot be read, and in that case nothing is
        // loaded.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                try {
                    File file = files[i];
                    Session session = new Session(file.getName());
                    session.load(context);
                    sessions.add(session);
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
        }
    }

    public final boolean isEmpty() {
        return sessions.isEmpty();
    }
}
