/*
 * A Kotlin one-argument function that turns a ContentDownload into its content id. Its shared
 * INSTANCE is the map step when VerifyDrmLicensePresenter builds the list of ids to verify.
 */
package com.zenletor.logic.presenters;

import com.zenletor.entity.download.ContentDownload;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/* Maps a download to its content id. */
final class ContentIdMapper extends Lambda implements Function1 {
    public static final ContentIdMapper INSTANCE = new ContentIdMapper();

    @Override
    public Object invoke(Object o) {
        // Returns the id boxed as a Long; an argument that is not a ContentDownload throws
        // ClassCastException.
        return toContentId((ContentDownload) o);
    }

    public final long toContentId(ContentDownload it) {
        return it.getContentId();
    }

    ContentIdMapper() {
        // Declares arity 1 to Kotlin's Lambda base class.
        super(1);
    }
}
