package com.zenletor.core.logging;

import kotlin.jvm.internal.Intrinsics;

public final class EventLogger {

	public enum EventCategory {
		NETWORKING,
		API,
		SUBSCRIPTION,
		GENERAL,
	}


	/**
	 * Singleton; the constructor is private.
	 */
	public final static EventLogger INSTANCE = new EventLogger();

	private EventLogger() {}

	public final void logGeneral(String text){
		Intrinsics.checkParameterIsNotNull(text, "text");
		// Mask 60 sets bits 4, 8, 16 and 32, so the flag becomes true, someId 0, mText1 null and
		// mText2 1. The category and text passed in are kept.
		log(this, EventCategory.GENERAL, text, false, 0, null, 0, 60, null);
	}

	public final void logNetworking(String text) {
		Intrinsics.checkParameterIsNotNull(text, "text");
		log(this, EventCategory.NETWORKING, text, false, 0, null, 0, 60, null);
	}

	public final void logSubscription(String text) {
		Intrinsics.checkParameterIsNotNull(text, "text");
		log(this, EventCategory.SUBSCRIPTION, text, false, 0, null, 0, 60, null);
	}

	public final void logApi(String text){
		Intrinsics.checkParameterIsNotNull(text, "text");
		log(this, EventCategory.API, text, false, 0, null, 0, 60, null);
	}

	/**
	 * Each set bit in i replaces one argument with its default: bit 1 is logType, 2 is text, 4 is
	 * the flag, 8 is someId, 16 is mText1, and 32 is mText2. The last parameter is not read.
	 */
	public static  void log(EventLogger eventLogger, EventCategory logType, String text, boolean isSomeFalg,
                           int someId, String mText1, int mText2, int i, Object o) {
        logType = (i & 1) != 0 ? EventCategory.GENERAL : logType;
        text = (i & 2) != 0 ? null : text;
        isSomeFalg = (i & 4) != 0 ? true : isSomeFalg;
        someId = (i & 8) != 0 ? 0 : someId;
        mText1 = (i & 16) != 0 ? null : mText1;
        mText2 = (i & 32) != 0 ? 1 : mText2;
        eventLogger.log(logType, text, isSomeFalg, someId, mText1, mText2);
    }

	public final  void log(EventCategory logType, String text, boolean isSomeFalg,
                          int someId, String mText1, int mText2) {
		// Only validates logType; nothing is recorded or emitted.
		Intrinsics.checkParameterIsNotNull(logType, "logType");
	}
}
