/*
 * Kotlin predicate that is true when a download's DRM license info reports that renewal is needed.
 * DrmLicenseSyncWorker passes INSTANCE to a sequence filter.
 */
package com.zenletor.worker;

import com.zenletor.entity.download.ContentDownload;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NeedsRenewalFilter extends Lambda implements Function1 {
    public static final NeedsRenewalFilter INSTANCE = new NeedsRenewalFilter();

    NeedsRenewalFilter() {
        // The 1 passed to Lambda is the function's arity.
        super(1);
    }

    @Override
    public Object invoke(Object item) {
        return this.isRenewalNeeded((ContentDownload) item);
    }

    public final boolean isRenewalNeeded(ContentDownload it) {
        return it.getDrmLicenseInfo().getNeedsRenewal();
    }
}
