/*
 * Writes log messages to Android logcat under one fixed tag. Each method writes only when the
 * level field is at or below that method's threshold: debug 1, info 2, warn 3 and error 4. The
 * level starts at 1 and resetLevel sets it back to 1, so every check passes and all messages are
 * written.
 */
package com.cyvotia.app388023.logger;

import android.util.Log;

/**
 * Logger implementation that prints messages to logcat.
 */
public final class LogcatLogger extends Logger {

    // 1 = debug, 2 = info, 3 = warn, 4 = error
    private int level = 1;

    @Override
    public final boolean isLoggable() {
        // Uses the same threshold as debug, so this returns true exactly when debug would write.
        return level <= 1;
    }

    @Override
    public final void debug(final String message) {
        if (level <= 1) {
            Log.d("Brightleaf", message);
        }
    }

    @Override
    public final void error(final String message) {
        if (level <= 4) {
            Log.e("Brightleaf", message);
        }
    }

    @Override
    public final void error(final String message, final Throwable throwable) {
        if (level <= 4) {
            Log.e("Brightleaf", message, throwable);
        }
    }

    @Override
    public final void info(final String message) {
        // For example, with level 3 the check 3 <= 2 fails and info drops the message, while warn
        // and error still write.
        if (level <= 2) {
            Log.i("Brightleaf", message);
        }
    }

    @Override
    public final void warn(final String message) {
        if (level <= 3) {
            Log.w("Brightleaf", message);
        }
    }

    @Override
    public final void warn(final String message, final Throwable throwable) {
        if (level <= 3) {
            Log.w("Brightleaf", message, throwable);
        }
    }

    /** Resets log level back to debug. */
    public final void resetLevel() {
        level = 1;
    }
}
