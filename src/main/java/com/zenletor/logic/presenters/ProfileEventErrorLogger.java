/*
 * Rx error consumer, passed for the event-bus stream in ProfilePresenter, that casts each value to
 * Throwable and logs it as a warning through AppLog.
 */
package com.zenletor.logic.presenters;

import com.zenletor.core.logging.AppLog;

import io.reactivex.functions.Consumer;

final class ProfileEventErrorLogger implements Consumer {

	public static final ProfileEventErrorLogger INSTANCE = new ProfileEventErrorLogger();

	@Override
	public void accept(Object obj) {
		logError(((Throwable)obj));
	}

	public final void logError(Throwable throwable) {
		AppLog.warn(throwable);
	}
}
