/*
 * Kotlin one-argument function that maps a ContentDownload to its content id. DrmLicenseSyncWorker
 * passes the shared INSTANCE to a sequence map to build its list of ids.
 */
package com.zenletor.worker;

import com.zenletor.entity.download.ContentDownload;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ContentIdMapper extends Lambda implements Function1 {
    public static final ContentIdMapper INSTANCE = new ContentIdMapper();

    ContentIdMapper() {
        // The 1 passed to Lambda is the function's arity.
        super(1);
    }

    @Override
    public Object invoke(Object item) {
        return this.extractContentId((ContentDownload) item);
    }

    public final long extractContentId(ContentDownload it) {
        return it.getContentId();
    }
}
