/*
 * Abstracts how a session is sent, so callers only see the outcome of send.
 */
package com.cyvotia.app388023.session;

import java.io.IOException;

public interface SessionTransport {

    /**
     * Returns false when the session should be kept for later. It may throw on I/O failure.
     */
    boolean send() throws IOException;
}
