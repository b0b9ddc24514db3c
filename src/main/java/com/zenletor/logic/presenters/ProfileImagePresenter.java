/*
 * Uploads a chosen profile image and mirrors the returned picture URL into the session user. The
 * uploading flag lets a view that attaches mid-upload get the progress dialog again. Callbacks are
 * observed on the Android main thread; no subscribeOn is set here, so where the upload itself runs
 * depends on the uploader's observable. Success dismisses loading and asks the view to refresh,
 * and failure clears the flag and goes to the inherited handleError.
 */
package com.zenletor.logic.presenters;

import android.net.Uri;
import android.os.Bundle;

import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.ui.UserSession;
import com.zenletor.core.ui.storage.RefreshPresenter;
import com.zenletor.core.ui.storage.RefreshView;
import com.zenletor.entity.UserProfile;
import com.zenletor.logic.R;
import com.zenletor.logic.locator.ProfileImageUploader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ProfileImagePresenter extends BasePresenter<RefreshView> implements RefreshPresenter {

    private final ProfileImageUploader imageUploader;
    private final UserSession session;
    /**
     * Set when an upload starts and cleared in onNext or onError.
     */
    private boolean uploading = false;

    public ProfileImagePresenter(ProfileImageUploader imageUploader, UserSession user) {
        this.imageUploader = imageUploader;
        this.session = user;
    }

    @Override
    public void attachView(RefreshView view, Bundle bundle) {
        super.attachView(view, bundle);
        // Re-shows the progress dialog for a view that attaches while an upload is still running,
        // for example a recreated activity.
        if (uploading) showUploadProgress();
    }

    @Override
    public void onRefreshUri(Uri uri) {
        uploading = true;
        // The dialog is shown only when a view is attached, since showUploadProgress dereferences
        // adapter without a check.
        if (adapter != null) showUploadProgress();
        imageUploader.uploadProfileImage(uri)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserProfile>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(UserProfile profile) {
                        uploading = false;
                        AppLog.debug("User profile image success");
                        // The session user is updated in place, so later profile updates from
                        // EditProfilePresenter send the new picture URL.
                        session.getUser().imageUrl = profile.profilePic;
                        if (adapter != null) {
                            adapter.dismissLoading();
                            adapter.showRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        uploading = false;
                        handleError(throwable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Callers must ensure adapter is non-null; it is used directly.
     */
    private void showUploadProgress() {
        final DialogData data = new DialogData(DialogData.Type.PROGRESS);
        data.setMessageResId(R.string.uploading_image);
        adapter.showDialog(data);
    }
}
