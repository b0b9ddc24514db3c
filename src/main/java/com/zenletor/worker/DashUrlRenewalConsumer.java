/*
 * Receives a DASH download URL and asks the DrmManager for a license for the content id held in
 * the shared LongRef. It then blocks the calling thread, checking once a second, until one of the
 * DRM callbacks clears the waiting flag. DrmLicenseSyncWorker creates one of these for each id and
 * subscribes it on the trampoline scheduler.
 */
package com.zenletor.worker;

import com.zenletor.core.logging.AppLog;
import com.zenletor.drm.DrmManager;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Ref;

final class DashUrlRenewalConsumer<T> implements Consumer<String> {
    final DrmManager drmManager;
    /**
     * This ref is shared with the caller, which overwrites it for each new id. The request and the
     * log lines use whatever value it holds when they read it.
     */
    final Ref.LongRef contentId;

    @Override
    public void accept(String t) {
        renewDashUrl(t);
    }

    public final void renewDashUrl(String dashUrl) {
        // A BooleanRef is used so the anonymous callback can change a flag that this method keeps
        // reading.
        final Ref.BooleanRef waiting = new Ref.BooleanRef();
        waiting.element = true;

        drmManager.requestLicense(contentId.element, dashUrl, new DrmManager.DrmCallback() {
            @Override
            public void onSuccess() {
                AppLog.debug("DrmLicenseSyncWorker renewal complete for contentId: " + contentId.element);
                waiting.element = false;
            }

            @Override
            public void onError(Throwable throwable) {
                AppLog.error(throwable);
                AppLog.debug("DrmLicenseSyncWorker renewal failed for contentId: " + contentId.element);
                waiting.element = false;
            }
        });

        // The loop ends only after onSuccess or onError has set the flag to false.
        while (waiting.element) {
            AppLog.debug("DrmLicenseSyncWorker waiting for 1 second. Waiting for drm renewal " + contentId.element);
            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (Exception e) {
                // An interrupted sleep is logged, and the loop goes on waiting.
                AppLog.warn(e);
            }
        }
    }

    DashUrlRenewalConsumer(DrmManager drmManager, Ref.LongRef contentId) {
        this.drmManager = drmManager;
        this.contentId = contentId;
    }
}
