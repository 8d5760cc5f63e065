package com.cyvotia.app388023.log;

import android.content.Context;

import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.session.Session;

/**
 * Worker that drains queued sessions from the owning module and sleeps until woken or stopped.
 */
final class SessionSender extends Thread {
    private SessionModule owner;
    private Context context;
    private boolean running;

    public SessionSender(final SessionModule owner, final Context context) {
        super("Session Sender");
        // Set here rather than in run, so a stop requested before the thread runs is kept.
        this.running = true;
        this.owner = owner;
        this.context = context;
    }

    /**
     * The main body of the thread. Takes each session queued in the session queue and records it
     * through the transport, then waits until it is woken up or asked to stop.
     */
    @Override
    public final void run() {
        while (this.running) {
            // Re-checks running so requestStop ends draining between sessions.
            while (!this.owner.sessionQueue.isEmpty() && this.running) {
                // The session is taken before the storage check, so with no storage it is dropped
                // after the warning.
                final Session session = this.owner.sessionQueue.dequeue();
                if (this.owner.transport != null) {
                    try {
                        TrackerModule.getTracker().debug("Recording session " + session.getStartTimeMs());
                        // Sessions are destroyed only once storage reports them recorded.
                        if (this.owner.transport.send()) {
                            TrackerModule.getTracker().debug("Destroying session " + session.getStartTimeMs());
                            session.deleteFile(this.context);
                        }
                    }
                    catch (final Exception ex) {
                        ErrorLogger.logWarning("Failed to record session", ex);
                    }
                }
                else {
                    TrackerModule.getTracker().warn("No transport for session recording");
                }
            }
            synchronized (this) {
                // Checked under the same lock requestStop and wakeUp use, so a stop request or a
                // session queued before this point prevents waiting forever.
                if (this.running && this.owner.sessionQueue.isEmpty()) {
                    try {
                        this.wait();
                    }
                    catch (final InterruptedException commonPractice) {
                        // Ignore
                    }
                }
            }
        }
    }

    /**
     * Requests the thread to stop.
     */
    public final synchronized void requestStop() {
        this.running = false;
        notifyAll();
    }

    /**
     * Wakes up waiting thread.
     */
    public final synchronized void wakeUp() {
        notifyAll();
    }
}
