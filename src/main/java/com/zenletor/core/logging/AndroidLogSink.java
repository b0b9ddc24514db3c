package com.zenletor.core.logging;

import android.util.Log;

/**
 * LogSink that writes straight to android.util.Log, with the caller's file, line and method as the
 * tag.
 */
public class AndroidLogSink implements LogSink {

    @Override
    public void error(Throwable t) {
        // Throwables are logged as their full stack trace text.
        Log.e(CallerTrace.callerTag(), Log.getStackTraceString(t));
    }

    @Override
    public void error(String message) {
        Log.e(CallerTrace.callerTag(), message);
    }

    @Override
    public void warn(Throwable t) {
        Log.w(CallerTrace.callerTag(), Log.getStackTraceString(t));
    }

    @Override
    public void warn(String message) {
        Log.w(CallerTrace.callerTag(), message);
    }

    @Override
    public void warnf(String format, Object... args) {
        // Formatting happens here, so a format string that does not match args throws from
        // String.format.
        Log.w(CallerTrace.callerTag(), String.format(format, args));
    }

    @Override
    public void info(String message) {
        Log.i(CallerTrace.callerTag(), message);
    }

    @Override
    public void infof(String format, Object... args) {
        Log.i(CallerTrace.callerTag(), String.format(format, args));
    }

    @Override
    public void debug(String message) {
        Log.d(CallerTrace.callerTag(), message);
    }

    @Override
    public void debugf(String format, Object... args) {
        Log.d(CallerTrace.callerTag(), String.format(format, args));
    }

    @Override
    public void verbose(String message) {
        Log.v(CallerTrace.callerTag(), message);
    }

}
