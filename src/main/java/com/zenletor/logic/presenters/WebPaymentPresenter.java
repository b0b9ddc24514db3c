/*
 * Presenter for a payment verification view with two actions. verify calls
 * MainApi.cancelSubscription and sends errors to a warning log and to handleError. cancel runs
 * only while NetworkInfoProvider reports a connection: it reads the cached UserSubscription and
 * hides the view's progress unless planSwitch is set.
 */
package com.zenletor.logic.presenters;

import com.zenletor.core.logging.AppLog;
import com.zenletor.core.ui.billing.VerifyPresenter;
import com.zenletor.core.ui.billing.VerifyView;
import com.zenletor.entity.Data;
import com.zenletor.entity.SuccessResponse;
import com.zenletor.entity.subscriptions.UserSubscription;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.connectivity.NetworkInfoProvider;
import com.zenletor.logic.connectivity.UserSubscriptionCache;

import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WebPaymentPresenter extends BasePresenter<VerifyView> implements VerifyPresenter {
  private final MainApi mainApi;
  private final UserSubscriptionCache subscriptionCache;
  private final Scheduler ioScheduler;
  private final Scheduler mainScheduler;

  public WebPaymentPresenter(MainApi mainApi, UserSubscriptionCache subscriptionCache,
      Scheduler ioScheduler, Scheduler mainScheduler) {
    this.mainApi = mainApi;
    this.subscriptionCache = subscriptionCache;
    this.ioScheduler = ioScheduler;
    this.mainScheduler = mainScheduler;
  }

  @Override public void verify() {
    // observeOn(mainThread) puts the observer callbacks on the Android main thread.
    // subscribeOn(newThread()) only chooses where the upstream call is subscribed.
    mainApi.cancelSubscription()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.newThread())
        .subscribe(new Observer() {
          @Override public void onNext(Object o) {
            onDataReceived((Data) o);
          }

          @Override public void onError(Throwable e) {
            AppLog.warn(e);
            handleError(e);
          }

          @Override public void onComplete() {
          }

          public void onDataReceived(Data<SuccessResponse> o) {
          }

          @Override public void onSubscribe(Disposable disposable) {
          }
        });
  }

  @Override
  public void cancel() {
    // When offline, nothing is requested and the view is not touched.
    if (NetworkInfoProvider.isConnected()) {
      subscriptionCache.getSubscription()
          .subscribeOn(ioScheduler)
          .observeOn(mainScheduler)
          .subscribe(this::handleSubscription, AppLog::warn);
    }
  }

  private void handleSubscription(UserSubscription userSubscription) throws Exception {
    // With planSwitch true, the progress is left as it is.
    if (!userSubscription.planSwitch) {
      adapter.hideProgress();
    }
  }
}
