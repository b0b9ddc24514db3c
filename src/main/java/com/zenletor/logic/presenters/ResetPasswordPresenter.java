/*
 * Treats the tag of a sheet as a login identifier and asks MainApi to reset the password for it. A
 * progress dialog is shown while the request runs, and an alert is shown on success. The request
 * is subscribed on the io scheduler and observed on the main scheduler; errors go to the inherited
 * handleError.
 */
package com.zenletor.logic.presenters;

import com.zenletor.core.model.DialogData;
import com.zenletor.core.ui.dialog.sheet.EmptySheetPresenter;
import com.zenletor.core.ui.dialog.sheet.SheetMarkerView;
import com.zenletor.entity.Data;
import com.zenletor.entity.ResetPassword;
import com.zenletor.entity.Success;
import com.zenletor.logic.R;
import com.zenletor.logic.api.MainApi;

import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

public class ResetPasswordPresenter extends BasePresenter<SheetMarkerView> implements EmptySheetPresenter {

    private final MainApi repository;
    private final Scheduler ioScheduler;
    private final Scheduler mainScheduler;

    public ResetPasswordPresenter(MainApi repository, Scheduler ioScheduler, Scheduler mainScheduler) {
        this.repository = repository;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
    }

    @Override
    public void onSheetTag(String tag) {
        ResetPassword data = new ResetPassword();
        if (tag.contains("@")) {
            data.email = tag;
        } else {
            data.username = tag;
        }

        // The progress dialog is shown before subscribing, so it is visible for the whole request.
        DialogData dialogData = new DialogData(DialogData.Type.PROGRESS);
        dialogData.setMessageResId(R.string.loading);
        adapter.showDialog(dialogData);

        // The Disposable passed to onSubscribe is not stored, and onComplete does nothing; only
        // onNext and onError react to the result.
        repository.resetPassword(data).subscribeOn(ioScheduler).observeOn(mainScheduler).subscribe(new Observer<Data<Success>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Data<Success> successData) {
                // A null adapter skips both dialog calls. Otherwise the loading dialog is
                // dismissed before the success alert is shown.
                if (adapter != null) {
                    adapter.dismissLoading();
                    showResetSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are passed to BasePresenter's handleError; nothing here dismisses the
                // progress dialog.
                handleError(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void showResetSuccess() {
        DialogData data = new DialogData(DialogData.Type.ALERT);
        data.setMessageResId(R.string.reset_password_success);
        data.setTitleResId(R.string.reset_password_title);
        adapter.showDialog(data);
    }
}
