package com.zenletor.core.logging;

/**
 * Backend a logger writes to; AppLog forwards every call to one instance.
 */
public interface LogSink {

    void error(String message);
    void error(Throwable t);

    void warn(String message);
    void warn(Throwable t);
    /**
     * The f variants take String.format style arguments.
     */
    void warnf(String format, Object... args );

    void info(String message);
    void infof(String format, Object... args);

    void debug(String message);
    void debugf(String format, Object... args);

    void verbose(String message);
}
