/*
 * Rx error consumer that casts each received value to Throwable and logs it as a warning through
 * AppLog, using one shared instance.
 */
package com.zenletor.logic.presenters;

import com.zenletor.core.logging.AppLog;

import io.reactivex.functions.Consumer;

final class ProfileErrorLogger implements Consumer {

	public static final ProfileErrorLogger INSTANCE = new ProfileErrorLogger();

	@Override
	public void accept(Object obj) {
		logError(((Throwable) obj));
	}

	public final void logError(Throwable throwable) {
		AppLog.warn(throwable);
	}
}
