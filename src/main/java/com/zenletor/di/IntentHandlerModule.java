package com.zenletor.di;

import com.zenletor.deeplink.ApplicationIntentFactory;
import com.zenletor.logic.presenters.IntentFactory;

public final class IntentHandlerModule {
	/**
	 * The returned IntentFactory is the same object as the factory, not a wrapper.
	 */
	public final IntentFactory provideIntentHandler(ApplicationIntentFactory applicationIntentFactory) {
		return applicationIntentFactory;
	}
}
