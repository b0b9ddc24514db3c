/*
 * Rx mapping function that unwraps a Data<TContentDownloadUrl> response to its url string.
 * DrmLicenseSyncWorker uses it between the download-URL request and DashUrlRenewalConsumer.
 */
package com.zenletor.worker;

import com.zenletor.entity.Data;
import com.zenletor.entity.content.TContentDownloadUrl;

import io.reactivex.functions.Function;

final class UrlExtractor<T, R> implements Function<T, R> {
    public static final UrlExtractor INSTANCE = new UrlExtractor();

    UrlExtractor() {
    }

    @Override
    public Object apply(Object item) {
        // The unchecked cast throws ClassCastException for any other item type, and Rx passes that
        // error to the subscriber's error consumer.
        return extractUrl((Data) item);
    }

    public final String extractUrl(Data<TContentDownloadUrl> it) {
        return it.data.url;
    }
}
