/*
 * Dagger factory that builds a new LicenseFetcher on each get() from the context, user session and
 * build info providers. Every fetcher owns its own queue, lock, handler and listener set. Requests
 * therefore only wait on each other, and duplicate checks only apply, when callers share one
 * fetcher instance.
 */
package com.zenletor.drm;

import android.content.Context;

import com.zenletor.core.model.BuildInfo;
import com.zenletor.core.ui.UserSession;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LicenseFetcherFactory implements Factory<LicenseFetcher>
{
    private final Provider<UserSession> userHandlerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<BuildInfo> buildInfoProvider;

    @Override
    public LicenseFetcher get()
    {
        return createLicenseFetcher();
    }

    public LicenseFetcherFactory(Provider<Context> contextProvider, Provider<UserSession> userHandlerProvider, Provider<BuildInfo> buildInfoProvider)
    {
        this.contextProvider = contextProvider;
        this.userHandlerProvider = userHandlerProvider;
        this.buildInfoProvider = buildInfoProvider;
    }

    public LicenseFetcher createLicenseFetcher()
    {
        return new LicenseFetcher(this.contextProvider.get(), this.userHandlerProvider.get(), this.buildInfoProvider.get());
    }

    public static LicenseFetcherFactory create(Provider<Context> contextProvider, Provider<UserSession> userHandlerProvider, Provider<BuildInfo> buildInfoProvider) {
        return new LicenseFetcherFactory(contextProvider, userHandlerProvider, buildInfoProvider);
    }
}
