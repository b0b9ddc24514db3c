/*
 * An RxJava Function that unwraps a download URL response into its url string.
 * VerifyDrmLicensePresenter maps each getContentDownloadUrl result through INSTANCE.
 */
package com.zenletor.logic.presenters;

import com.zenletor.entity.Data;
import com.zenletor.entity.content.TContentDownloadUrl;

/* Maps a download URL response to its URL. */
final class DownloadUrlMapper implements io.reactivex.functions.Function {
    public static final DownloadUrlMapper INSTANCE = new DownloadUrlMapper();

    @Override
    public Object apply(Object o) {
        return toUrl((Data) o);
    }

    public final String toUrl(Data<TContentDownloadUrl> it) {
        // A null data payload throws here, and RxJava's map routes that throw to the stream's
        // error consumer.
        return it.data.url;
    }
}
