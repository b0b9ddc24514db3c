package com.zenletor.core.logging;

/**
 * Static logging facade; until configure enables it, every call is a no-op.
 */
public class AppLog {

    public enum Backend {
        ANDROID,
        TIMBER,
    }

    private static boolean enabled = false;
    private static LogSink sink;
    private static AppLog instance;

    /**
     * A null backend with enable set to true throws from the switch, since switching on a null
     * enum throws. If enable is false, the sink is kept, but all logging is turned off.
     */
    public static void configure(boolean enable, Backend backend) {

        if (enable) {
            switch (backend) {
                case TIMBER:
                    sink = new TimberLogSink();
                    break;

                case ANDROID:
                    sink = new AndroidLogSink();
                    break;
            }
        }

        // Logging stays off unless a sink was created, so the later sink calls never see null.
        enabled = enable && sink != null;
    }

    public static void error(String message) {
        if (enabled) {
            sink.error(message);
        }
    }

    public static void error(Throwable t) {
        if (enabled) {
            sink.error(t);
        }
    }

    public static void warn(String message) {
        if (enabled) {
            sink.warn(message);
        }
    }

    public static void warn(Throwable t) {
        if (enabled) {
            sink.warn(t);
        }
    }

    public static void warnf(String format, Object... args) {
        if (enabled) {
            sink.warnf(format, args);
        }
    }

    public static void info(String message) {
        if (enabled) {
            sink.info(message);
        }
    }

    public static void infof(String format, Object... args) {
        if (enabled) {
            sink.infof(format, args);
        }
    }

    public static void debug(String message) {
        if (enabled) {
            sink.debug(message);
        }
    }

    public static void debugf(String format, Object... args) {
        if (enabled) {
            sink.debugf(format, args);
        }
    }

    public static void verbose(String message) {
        if (enabled) {
            sink.verbose(message);
        }
    }
}
