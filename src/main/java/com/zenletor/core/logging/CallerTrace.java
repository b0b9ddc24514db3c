package com.zenletor.core.logging;

/**
 * Builds a log tag naming the code that called the logger, by reading the current thread's stack
 * trace.
 */
public class CallerTrace {

	public static String callerTag() {
		// Depth 3, plus the extra frame added by callerMethodName or callerLocation, skips this
		// class's own frames. It also skips the sink method and the AppLog method, which assumes
		// calls always come in through exactly that wrapper chain.
		return callerLocation(3) + " [" + callerMethodName(3) + "()]: ";
	}

	/**
	 * Index just past the first frame of this class in the stack trace; caller frames
	 * are looked up relative to it
	 */
	private static final int frameOffset;

	static {
		// Runs once at class load; the offset accounts for the platform's own frames that come
		// before this class, such as getStackTrace itself.
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		int i = 0;
		for (StackTraceElement element : stackTrace) {
			i++;
			if (element.getClassName().equals(CallerTrace.class.getName())) {
				break;
			}
		}
		frameOffset = i;
	}

	private static String methodNameAt(int depth) {
		// Throws ArrayIndexOutOfBounds if the stack is shallower than frameOffset plus depth.
		return Thread.currentThread().getStackTrace()[frameOffset + depth].getMethodName();
	}

	private static String locationAt(int depth) {
		return  Thread.currentThread().getStackTrace()[frameOffset + depth].getFileName() + ":" +
                Thread.currentThread().getStackTrace()[frameOffset + depth].getLineNumber();
	}


    /**
     * Get the name of the method that called the method that called the
     * method that originated the current stack
     *
     * @param depth The stack depth where the caller is. Add to this number if you are using wrapper functions
     * @return The requested caller method information
     */
	private static String callerMethodName(int depth) {
		return methodNameAt(depth + 1);
	}

    /**
     * Get the location of the method that called the method that called the
     * method that originated the current stack
     *
     * @param depth The stack depth where the caller is. Add to this number if you are using wrapper functions
     * @return The requested caller location information
     */
	private static String callerLocation(int depth) {
		return locationAt(depth + 1);
	}
}
