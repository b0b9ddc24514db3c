/*
 * Dagger factory that builds a new P2pConnector from a context and an analytics tracker on each
 * get call; this factory keeps no instance of its own.
 */
package com.zenletor.p2p;

import android.content.Context;

import com.zenletor.analytics.AnalyticsTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PeerManagerFactory implements Factory<P2pConnector> {
	private final Provider<Context> contextProvider;
	private final Provider<AnalyticsTracker> settingsProvider;

	public P2pConnector newInstance() {
		// Each call reads both providers again, and the value from settingsProvider is passed as
		// the AnalyticsTracker argument.
		return new P2pConnector(this.contextProvider.get(), this.settingsProvider.get());
	}

	public static PeerManagerFactory create(Provider<Context> contextProvider,
			Provider<AnalyticsTracker> settingsProvider) {
		return new PeerManagerFactory(contextProvider, settingsProvider);
	}

	public PeerManagerFactory(Provider<Context> contextProvider, Provider<AnalyticsTracker> settingsProvider) {
		this.contextProvider = contextProvider;
		this.settingsProvider = settingsProvider;
	}

	@Override
	public P2pConnector get() {
		return this.newInstance();
	}
}
