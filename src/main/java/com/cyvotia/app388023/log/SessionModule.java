/*
 * Starts session reporting at setup. Queued sessions are loaded from storage, and a new session is
 * recorded, saved and queued. A background SessionSender thread is then woken to deliver them
 * through a remote transport.
 */
package com.cyvotia.app388023.log;

import android.content.Context;

import com.cyvotia.app388023.session.Session;
import com.cyvotia.app388023.session.SessionQueue;
import com.cyvotia.app388023.session.SessionTransport;
import com.cyvotia.app388023.session.remote.RemoteSessionSender;

import java.io.IOException;

public final class SessionModule extends BaseModule
{
    private SessionSender sender = null;
    /**
     * These fields are package-visible; SessionSender is given this module when it is created.
     */
    SessionQueue sessionQueue;
    SessionTransport transport;
    
    @Override
    protected final boolean setUp(final Context context) throws IOException {
        sessionQueue = new SessionQueue();
        sessionQueue.loadSessions(context);
        final RemoteSessionSender remoteSessionSender = new RemoteSessionSender();
        remoteSessionSender.prepareUrl();
        transport = remoteSessionSender;
        // A sender left from an earlier setUp is told to stop before a new one starts. As a daemon
        // thread, the new sender does not keep the process alive.
        if (sender != null)
            sender.requestStop();
        sender = new SessionSender(this, context);
        sender.setDaemon(true);
        sender.start();
        final Session session = new Session();
        session.markStarted();
        session.writeToFile(context);
        sessionQueue.enqueue(session);
        sender.wakeUp();
        return true;
    }
    
    @Override
    protected final void tearDown(final Context context) {
        if (sender != null) {
            sender.requestStop();
            sender = null;
        }
    }
}
