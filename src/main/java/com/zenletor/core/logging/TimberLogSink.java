package com.zenletor.core.logging;

import timber.log.Timber;

public class TimberLogSink implements LogSink {

    /**
     * Each new instance plants another DebugTree, so creating several would print every message
     * more than once.
     */
    public TimberLogSink() {
        Timber.plant(new Timber.DebugTree());
    }

    @Override
    public void error(Throwable t) {
        // Throwable calls pass no caller tag; Timber formats the stack trace itself.
        Timber.e(t);
    }

    @Override
    public void error(String message) {
        Timber.e(CallerTrace.callerTag() + message);
    }

    @Override
    public void warn(Throwable t) {
        Timber.w(t);
    }

    @Override
    public void warn(String message) {
        Timber.w(CallerTrace.callerTag() + message);
    }

    @Override
    public void warnf(String format, Object... args) {
        // The caller tag is added in front of the format string, so any % inside it would be read
        // as a format specifier.
        Timber.w(CallerTrace.callerTag() + format, args);
    }


    @Override
    public void info(String message) {
        Timber.i(CallerTrace.callerTag() + message);
    }

    @Override
    public void infof(String format, Object... args) {
        Timber.i(CallerTrace.callerTag() + format, args);
    }

    @Override
    public void debug(String message) {
        Timber.d(CallerTrace.callerTag() + message);
    }

    @Override
    public void debugf(String format, Object... args) {
        Timber.d(CallerTrace.callerTag() + format, args);
    }

    @Override
    public void verbose(String message) {
        // Verbose messages carry no caller tag.
        Timber.v(message);
    }
}
