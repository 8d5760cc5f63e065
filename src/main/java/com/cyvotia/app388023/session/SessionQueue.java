/*
 * A FIFO of sessions waiting to be sent. loadSessions fills it with sessions read back from the
 * app's files directory, enqueue adds new ones at the tail, and dequeue takes from the head or
 * returns null when the queue is empty.
 */
package com.cyvotia.app388023.session;

import android.content.Context;

import com.cyvotia.app388023.error.ErrorLogger;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {

    private Queue queue = new ConcurrentLinkedQueue();

    public final synchronized void enqueue(Session session) {
        queue.add(session);
    }

    public final synchronized Session dequeue() {
        return (Session) queue.poll();
    }

    public final synchronized void loadSessions(Context context) {
        File[] sessions = context.getFilesDir().listFiles(new SessionFileFilter());
        // listFiles returns null when the directory cannot be listed, and then nothing is loaded.
        if (sessions != null) {

            for (File file : sessions) {
                try {
                    Session session = new Session(file.getName());
                    session.readFromFile(context);
                    queue.add(session);
                } catch (Exception e) {
                    ErrorLogger.report(e);
                }
            }
        }
    }

    public final boolean isEmpty() {
        return queue.isEmpty();
    }
}
