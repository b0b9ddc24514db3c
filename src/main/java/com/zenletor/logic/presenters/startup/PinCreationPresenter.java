/*
 * Drives a two-step PIN dialog inside a login flow. On the first entry the PIN is validated,
 * stored in the flow event's bundle, and the flow is published with the verify view. On the second
 * entry the PIN must match the stored one. Then logout runs, followed by resetPassword with the
 * PIN, and the flow is published with the results or home view. flowEvent, restored from saved
 * state on attach, selects the step. inProgress blocks re-entry while a step or the network chain
 * runs. Every chain failure ends in onLoginFailed.
 */
package com.zenletor.logic.presenters.startup;

import android.content.Context;
import android.os.Bundle;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.contract.dialog.DialogContract;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.ui.BaseView;
import com.zenletor.entity.Success;
import com.zenletor.logic.R;
import com.zenletor.logic.account.AccountService;
import com.zenletor.logic.connectivity.NetworkInfoProvider;
import com.zenletor.logic.event.MobileLoginFlowEvent;
import com.zenletor.logic.event.MobileLoginFlowEvent.LoginFlowType;
import com.zenletor.logic.event.MobileLoginFlowEvent.LoginView;
import com.zenletor.logic.presenters.FragmentPresenter;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.DefaultConstructorMarker;

import retrofit2.HttpException;

public final class PinCreationPresenter extends FragmentPresenter<DialogContract.DialogView> implements DialogContract.DialogPresenter {
    public static final PinCreationCompanion companion = new PinCreationCompanion(null);
    private final AnalyticsTracker analyticsManager;
    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;
    private final Context context;
    private final AccountService loginHandler;
    /**
     * Holds the last value from setPin and starts as an empty array.
     */
    private char[] pin;
    /**
     * Stays true for the whole logout and reset chain after a match. It is cleared on each
     * non-network branch of onDismiss, in onPinSet and in onLoginFailed.
     */
    private boolean inProgress;
    private Disposable timeoutTimer;
    private MobileLoginFlowEvent flowEvent;

   /**
    * These static accessors are used by the anonymous consumers in submitLogin.
    */
   public static final AnalyticsTracker getAnalyticsManager(PinCreationPresenter presenter) {
      return presenter.analyticsManager;
   }

   public static final void handleLoginError(PinCreationPresenter presenter, Throwable error) {
      presenter.onLoginFailed(error);
   }

   public static final void setInProgress(PinCreationPresenter presenter, boolean inProgress) {
      presenter.inProgress = inProgress;
   }

   public static final AccountService getLoginHandler(PinCreationPresenter presenter) {
      return presenter.loginHandler;
   }

   public static final Scheduler getIoScheduler(PinCreationPresenter presenter) {
      return presenter.ioScheduler;
   }

   public static final Scheduler getUiScheduler(PinCreationPresenter presenter) {
      return presenter.uiScheduler;
   }

   public static final MobileLoginFlowEvent getFlowEvent(PinCreationPresenter presenter) {
      return presenter.flowEvent;
   }

   public PinCreationPresenter(AnalyticsTracker analyticsManager, Scheduler ioScheduler, Scheduler uiScheduler, Context context, AccountService loginHandler) {
      super();
      this.analyticsManager = analyticsManager;
      this.ioScheduler = ioScheduler;
      this.uiScheduler = uiScheduler;
      this.context = context;
      this.loginHandler = loginHandler;
      // The default event starts at PIN_CREATION_VIEW, so a presenter with no saved state shows
      // the create step.
      this.flowEvent = new MobileLoginFlowEvent(null, LoginView.PIN_CREATION_VIEW, null, null, 13, null);
      this.pin = new char[0];
   }

   @Override
   public void attachView(DialogContract.DialogView fragmentAdapter, Bundle savedState, Bundle arguments) {
      super.attachView(fragmentAdapter, savedState, arguments);
      this.analyticsManager.trackScreenView("PinCreation");
      // Saved state overrides the default event. A null result keeps the event built in the
      // constructor.
      MobileLoginFlowEvent event = MobileLoginFlowEvent.converter.fromBundle(savedState);
      if(event != null) {
         this.flowEvent = event;
      }

      // The restored view decides the prompt: PIN_CREATION_VERIFY_VIEW shows the confirm prompt,
      // and any other view shows the create prompt.
      if(this.isVerifying()) {
         fragmentAdapter.showConfirmPin();
      } else {
         fragmentAdapter.showCreatePin();
      }

   }

   private final boolean isVerifying() {
      return this.flowEvent.getView() == LoginView.PIN_CREATION_VERIFY_VIEW;
   }

   @Override
   public void setPin(char[] pin) {
      this.pin = pin;
   }

  @Override
  public void onDismiss() {
        // A dismissal while a step is running is ignored entirely.
        if (!inProgress) {
            inProgress = true;
            char[] pin = this.pin;

            if (!isVerifying()) {
                // first entry: keep the pin and ask for it again
                if (loginHandler.isValidPassword(pin)) {
                    // The PIN is kept under this key so the verify branch can read it back from
                    // the same bundle.
                    Bundle bundle = flowEvent.getBundle();
                    bundle.putCharArray("pin_creation_view_handler_pin", pin);
                    // Publishes the flow with PIN_CREATION_VERIFY_VIEW, the value isVerifying
                    // checks.
                    MobileLoginFlowEvent.publish$default(flowEvent, null,
                            LoginView.PIN_CREATION_VERIFY_VIEW, null, null, null, 29, null);
                    inProgress = false;
                } else {
                    // A PIN rejected by isValidPassword closes the dialog instead of asking again.
                    inProgress = false;
                    DialogContract.DialogView view = (DialogContract.DialogView) this.adapter;
                    if (view != null) {
                        view.dismissDialog();
                    }
                }
            } else if (isVerifying()) {
                char[] firstPin = flowEvent.getBundle().getCharArray("pin_creation_view_handler_pin");
                // A missing stored PIN is treated as an empty array, so passwordsMatch compares
                // the new entry against nothing.
                if (firstPin == null) {
                    firstPin = new char[0];
                }

                boolean matches = loginHandler.passwordsMatch(firstPin, pin);
                if (matches) {
                    // inProgress is left true here and is released only by onPinSet or
                    // onLoginFailed.
                    this.submitLogin(pin);
                } else {
                    // On a mismatch the guard is released so the user can retry.
                    inProgress = false;
                    DialogContract.DialogView view = (DialogContract.DialogView) this.adapter;
                    if (view != null) {
                        view.showRetry();
                    }
                }
            }
        }

    }

private final void submitLogin(char[] pin) {
    // The progress dialog is not dismissible, so the user cannot close it while the chain runs.
    DialogData data = new DialogData(DialogData.Type.PROGRESS);
    data.setDismissible(false);
    data.setMessageResId(R.string.pin_verifying_message);
    DialogContract.DialogView dialogView = (DialogContract.DialogView) this.adapter;
    if (dialogView != null) {
        dialogView.showDialog(data);
    }

    // logout and then resetPassword each subscribe on ioScheduler and deliver on uiScheduler.
    // Because the calls are nested, the reset starts only after logout emits.
    loginHandler.logout().subscribeOn(this.ioScheduler).observeOn(this.uiScheduler).subscribe(new Consumer() {
        @Override
        public void accept(Object result) {
            onLogoutSuccess((Success) result);
        }

        public final void onLogoutSuccess(Success ignored) {
            // This event is tracked when logout emits, before the PIN is set.
            PinCreationPresenter.getAnalyticsManager(PinCreationPresenter.this).trackStructuredWithDefaults("user.login.successful", "login");

            PinCreationPresenter.getLoginHandler(PinCreationPresenter.this).resetPassword(pin)
                    .subscribeOn(PinCreationPresenter.getIoScheduler(PinCreationPresenter.this))
                    .observeOn(PinCreationPresenter.getUiScheduler(PinCreationPresenter.this))
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object result) {
                            onPinSet((Success) result);
                        }

                        public final void onPinSet(Success ignored) {
                            PinCreationPresenter.getAnalyticsManager(PinCreationPresenter.this).trackStructuredWithDefaults("user.login.pin_set_successful", "login");

                            // A PIN_RESET_REQUEST flow goes to RESULTS_VIEW. Any other flow type
                            // tracks user.login.complete and goes to HOME_VIEW.
                            boolean isPinReset =
                                    PinCreationPresenter.getFlowEvent(PinCreationPresenter.this).getLoginFlowType()
                                            == LoginFlowType.PIN_RESET_REQUEST;
                            if (isPinReset) {
                                MobileLoginFlowEvent.publish$default(PinCreationPresenter.getFlowEvent(PinCreationPresenter.this),
                                        null, LoginView.RESULTS_VIEW, null, null, null, 29,
                                        null);
                            } else {
                                PinCreationPresenter.getAnalyticsManager(PinCreationPresenter.this).trackStructuredWithDefaults("user.login.complete", "login");
                                MobileLoginFlowEvent.publish$default(PinCreationPresenter.getFlowEvent(PinCreationPresenter.this),
                                        null, LoginView.HOME_VIEW, null, null, null, 29,
                                        null);
                            }

                            // The guard is released only after the next view has been published.
                            PinCreationPresenter.setInProgress(PinCreationPresenter.this, false);
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(Object error) {
                            onPinSetError((Throwable) error);
                        }

                        public final void onPinSetError(Throwable error) {
                            // Uses the same event name as the success case, with "failed" as the
                            // second value.
                            PinCreationPresenter.getAnalyticsManager(PinCreationPresenter.this).trackStructuredWithDefaults("user.login.pin_set_successful", "failed");
                            PinCreationPresenter.handleLoginError(PinCreationPresenter.this, error);
                        }
                    });
        }
    }, new Consumer() {
        @Override
        public void accept(Object error) {
            onLogoutError((Throwable) error);
        }

        public final void onLogoutError(Throwable ex) {
            PinCreationPresenter.getAnalyticsManager(PinCreationPresenter.this).trackStructuredWithDefaults("user.login.successful", "failed");
            PinCreationPresenter.handleLoginError(PinCreationPresenter.this, ex);
        }
    });
}

   /**
    * Logs the error, releases the guard and dismisses loading, then chooses one reaction. Offline:
    * hide the dialog. HTTP 400 or 401: dismiss it. Any other HTTP code, for example 500: nothing
    * more. Non-HTTP error: show the unknown-error message.
    */
   private final void onLoginFailed(Throwable throwable) {
      AppLog.error(throwable);
      this.inProgress = false;
      DialogContract.DialogView view = (DialogContract.DialogView)this.adapter;
      if(view != null) {
         view.dismissLoading();
      }

      // Connectivity is checked before the error type, so an HttpException while offline still
      // only hides the dialog.
      if(!NetworkInfoProvider.Companion.isConnected()) {
         view = (DialogContract.DialogView)this.adapter;
         if(view != null) {
            view.hideDialog();
         }
      } else if(throwable instanceof HttpException) {
         switch(((HttpException)throwable).code()) {
         case 400:
         case 401:
            view = (DialogContract.DialogView)this.adapter;
            if(view != null) {
               view.dismissDialog();
            }
            break;
         default:
            break;
         }
      } else {
         view = (DialogContract.DialogView)this.adapter;
         if(view != null) {
            DialogContract.DialogView.DefaultImpls.showDialogWithMessage$default(view, null, R.string.error_unknown, false, 4, null);
         }
      }
   }

   @Override public void onStart() {
      super.onStart();
      // Disposes timeoutTimer if it is set; nothing else happens on start.
      Disposable timer = this.timeoutTimer;
      if(timer != null) {
         timer.dispose();
      }

   }

   /**
    * Holder with no members, exposed as the static companion field.
    */
   public static final class PinCreationCompanion {
      private PinCreationCompanion() {
      }

      public PinCreationCompanion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
