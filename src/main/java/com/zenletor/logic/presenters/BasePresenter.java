/*
 * Base for activity-bound presenters: holds the view, the launch arguments, the current Activity
 * and three shared services, and follows the activity lifecycle. attachView makes the view the
 * dialog host for ErrorDialogPresenter's dialogs. onActivityCreated subscribes to the app EventBus
 * so that a logout event raises an error dialog while the user is still logged in.
 * onActivityDestroyed drops the view and activity and ends that subscription.
 */
package com.zenletor.logic.presenters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.zenletor.core.ui.ActivityPresenter;
import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.event.EventBus;
import com.zenletor.logic.event.UserLogOutEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public abstract class BasePresenter<T extends BaseView> extends ErrorDialogPresenter implements ActivityPresenter<T> {

    /**
     * Filled through the setters below after construction, by the factories via
     * BasePresenterInjector.
     */
    public Gson gson;
    public ProfileApi dataRepository;
    public UserSession userHandler;
    public T adapter;
    public Activity activity;
    private Disposable lifecycleDisposable;
    public Bundle arguments;

    public final void setGson(Gson gson) {
        this.gson = gson;
    }

    public final void setDataRepository(ProfileApi dataRepository) {
        this.dataRepository = dataRepository;
    }

    public final void setUserHandler(UserSession userHandler) {
        this.userHandler = userHandler;
    }

    public final UserSession getUserHandler2() {
        return userHandler;
    }

    @Override
    public void attachView(T adapter, Bundle arguments) {
        // Subclasses override this and call super first, as BankLinkPresenter does, so adapter and
        // the dialog host are set before they use them.
        setDialogHost(adapter);
        this.adapter = adapter;
        this.arguments = arguments;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        // Any earlier live subscription is disposed first, so an activity created again does not
        // leave two subscribers reacting to the same logout event.
        Disposable disposable = lifecycleDisposable;

        if (disposable != null && !disposable.isDisposed()) {
            disposable = lifecycleDisposable;
            if (disposable != null) {
                disposable.dispose();
            }

            lifecycleDisposable = (Disposable) null;
        }

        // Events are observed on the Android main thread, where the dialog is shown; errors in the
        // stream go to ErrorLogger.INSTANCE, which only logs them.
        lifecycleDisposable = EventBus.instance.observe().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer) (new Consumer() {
            @Override
            public void accept(Object event) {
                handleEvent((EventBus.BaseEvent) event);
            }

            public final void handleEvent(EventBus.BaseEvent event) {
                if (event instanceof UserLogOutEvent && BasePresenter.this.getUserHandler2().isLoggedIn()) {
                    // Mask 14 resets onlyMessage, title and message to their defaults (false, 0,
                    // 0), so the dialog text is chosen from the event's error alone.
                    ErrorDialogPresenter.handleError$default((ErrorDialogPresenter) BasePresenter.this, ((UserLogOutEvent) event).getError(), false, 0, 0, 14, (Object) null);
                }

            }
        }), (Consumer) ErrorLogger.INSTANCE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The view and the dialog host are cleared together so later dialogs are not sent to a
        // destroyed view; the event subscription ends here too.
        adapter = null;
        setDialogHost(adapter);
        this.activity = (Activity)null;
        Disposable disposable = lifecycleDisposable;
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable = lifecycleDisposable;

                if (disposable != null) {
                    disposable.dispose();
                }

                lifecycleDisposable = (Disposable) null;
            }
        }
    }

}
