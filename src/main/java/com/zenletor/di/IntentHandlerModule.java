package com.zenletor.di;

import com.zenletor.deeplink.ApplicationIntentFactory;
import com.zenletor.logic.presenters.IntentHandler;

public final class IntentHandlerModule {
	/**
	 * The returned IntentHandler is the same object as the factory, not a wrapper. If the
	 * factory's runtime class does not implement IntentHandler, the cast throws ClassCastException
	 * when the provider first supplies a value.
	 */
	public final IntentHandler provideIntentHandler(ApplicationIntentFactory applicationIntentFactory) {
		return (IntentHandler) applicationIntentFactory;
	}
}
