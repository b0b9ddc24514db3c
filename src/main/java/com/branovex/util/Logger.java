/*
 * Provides a static logging facade in which each level method funnels into dispatch. dispatch
 * first hands the message to any listeners and then, if the level reaches minLevel, writes it to
 * android.util.Log with or without the Throwable. Listener notification does not depend on
 * minLevel, so listeners see every message. The return value is the Log call's result, or 0 when
 * nothing was written.
 */
package com.branovex.util;

import android.util.Log;

import java.util.List;

/**
 * Forwards every message to the registered listeners and writes it to {@link Log}
 * if its level is at least the minimum level.
 */
public class Logger {

    /**
     * While this is null, dispatch skips listener notification.
     */
    private static List<LogListener> listeners;
    /**
     * Defaults to VERBOSE, the lowest Log level, so every message from the level methods passes
     * the minLevel check.
     */
    private static int minLevel = Log.VERBOSE;

    public static int debug(String tag, String msg) {
        return dispatch(Log.DEBUG, tag, msg, null);
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return dispatch(Log.DEBUG, tag, msg, tr);
    }

    public static int info(String tag, String msg) {
        return dispatch(Log.INFO, tag, msg, null);
    }

    public static int info(String tag, String msg, Throwable tr) {
        return dispatch(Log.INFO, tag, msg, tr);
    }

    public static int error(String tag, String msg) {
        return dispatch(Log.ERROR, tag, msg, null);
    }

    public static int error(String tag, String msg, Throwable tr) {
        return dispatch(Log.ERROR, tag, msg, tr);
    }

    public static int warn(String tag, String msg) {
        return dispatch(Log.WARN, tag, msg, null);
    }

    public static int warn(String tag, String msg, Throwable tr) {
        return dispatch(Log.WARN, tag, msg, tr);
    }

    private static int dispatch(int level, String tag, String msg, Throwable tr) {
        if (listeners != null) {
            for (LogListener listener : listeners) {
                listener.onLog(level, tag, msg, tr);
            }
        }
        // Log levels ascend VERBOSE, DEBUG, INFO, WARN, ERROR, so this comparison admits the given
        // level and every more severe one.
        if (level >= minLevel) {
            if (tr == null) {
                switch (level) {
                    case Log.VERBOSE:
                        return Log.v(tag, msg);
                    case Log.DEBUG:
                        return Log.d(tag, msg);
                    case Log.INFO:
                        return Log.i(tag, msg);
                    case Log.ERROR:
                        return Log.e(tag, msg);
                    case Log.WARN:
                        return Log.w(tag, msg);
                    default:
                        break;
                }
            } else {
                switch (level) {
                    case Log.VERBOSE:
                        return Log.v(tag, msg, tr);
                    case Log.DEBUG:
                        return Log.d(tag, msg, tr);
                    case Log.INFO:
                        return Log.i(tag, msg, tr);
                    case Log.ERROR:
                        return Log.e(tag, msg, tr);
                    case Log.WARN:
                        return Log.w(tag, msg, tr);
                    default:
                        break;
                }
            }
        }
        return 0;
    }

    /**
     * Receives every dispatched message before any minLevel filtering, with tr null when the
     * caller passed none.
     */
    public interface LogListener {
        void onLog(int level, String tag, String msg, Throwable tr);
    }
}
