package com.cyvotia.app388023.logger;

/**
 * A logger instance.
 */
public abstract class Logger {

    /** Log a debug message. */
    public abstract void debug(String message);

    /** Log an error message. */
    public abstract void error(String message);

    /** Log an error message with a throwable.  */
    public abstract void error(String message, Throwable throwable);

    /** Log an info message. */
    public abstract void info(String message);

    /** Log an warn message. */
    public abstract void warn(String message);

    /** Log an warn message with a throwable.  */
    public abstract void warn(String message, Throwable throwable);

    /** Returns <code>true</code> if debug logging is enabled (i.e. <code>debug()</code> will not simply no-op).  */
    public abstract boolean isLoggable();
}
