package com.zenletor.logic.presenters;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.model.PhoneInfo;
import com.zenletor.core.ui.dialog.alert.AlertPresenter;
import com.zenletor.core.ui.dialog.alert.AlertView;
import com.zenletor.entity.ErrorResponse;
import com.zenletor.entity.Success;
import com.zenletor.logic.R;
import com.zenletor.logic.account.AccountService;
import com.zenletor.logic.connectivity.NetworkInfoProvider;
import com.zenletor.logic.event.MobileLoginFlowEvent;
import com.zenletor.logic.event.MobileLoginFlowEvent.LoginFlowType;
import com.zenletor.logic.event.MobileLoginFlowEvent.LoginView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import kotlin.Pair;

/**
 * PIN entry step of the phone login: a new number types the code sent by SMS (and may ask for it
 * again once the countdown ends), an existing account types its PIN. The entered PIN logs in;
 * a new number or a PIN reset then goes on to PIN creation, an existing account goes home. Too
 * many devices leads to the device logout step, whose confirmation comes back here and logs in
 * again with the same PIN, logging the other devices out.
 */
public final class PinEntryPresenter extends FragmentPresenter<AlertView> implements AlertPresenter {
    public static final Companion Companion = new Companion();

    /**
     * Seconds before the SMS may be asked for again.
     */
    private static final long SMS_WAIT_SECONDS = 60L;

    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;
    private final AnalyticsTracker analytics;
    private final Context context;
    private final AccountService accountService;
    private MobileLoginFlowEvent flowEvent;
    private char[] pin;
    /**
     * Stops a second submission while one is running.
     */
    private boolean inProgress;
    private Disposable countdown;
    private Disposable request;

    public PinEntryPresenter(Scheduler ioScheduler, Scheduler uiScheduler, AnalyticsTracker analytics, Context context, AccountService accountService) {
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
        this.analytics = analytics;
        this.context = context;
        this.accountService = accountService;
        this.flowEvent = new MobileLoginFlowEvent(LoginFlowType.EXISTING_PIN, LoginView.PIN_ENTRY_VIEW, null, null, 12, null);
        this.pin = new char[0];
    }

    @Override
    public void attachView(AlertView view, Bundle arguments, Bundle savedInstanceState) {
        super.attachView(view, arguments, savedInstanceState);
        analytics.trackScreenView("PinEntry");
        MobileLoginFlowEvent event = MobileLoginFlowEvent.converter.fromBundle(arguments);
        if (event != null) {
            flowEvent = event;
        }
        if (flowEvent.getLoginFlowType() == LoginFlowType.EXISTING_PIN) {
            view.showAlertRetry();
        } else {
            view.hideAlertRetry();
            startCountdown();
        }
        // Back from the device logout step: the PIN typed before goes again, now forcing the
        // login on this device.
        Bundle entry = flowEvent.getBundle().getBundle(EXTRA_PIN_ENTRY);
        char[] capturedPin = entry != null ? entry.getCharArray(EXTRA_PIN) : null;
        if (Companion.isPinRequired(flowEvent.getBundle()) && capturedPin != null && capturedPin.length > 0) {
            pin = capturedPin;
            view.showAlertMessage(new String(capturedPin));
            submit(true);
        }
    }

    @Override
    public void onAlertInput(char[] data) {
        pin = data;
    }

    @Override
    public void onAlertConfirmed() {
        if (inProgress) {
            return;
        }
        if (!accountService.isValidPassword(pin)) {
            if (adapter != null) {
                adapter.setAlertCancelable(flowEvent.getLoginFlowType() == LoginFlowType.EXISTING_PIN);
            }
            return;
        }
        submit(false);
    }

    /**
     * Logs in with the PIN; force logs the account out of its other devices.
     */
    private void submit(boolean force) {
        inProgress = true;
        DialogData data = new DialogData(DialogData.Type.PROGRESS);
        data.setDismissible(false);
        data.setMessageResId(R.string.pin_verifying_message);
        if (adapter != null) {
            adapter.showDialog(data);
        }
        final char[] enteredPin = pin;
        Observable<Success> login = accountService.setPassword(enteredPin, force);
        if (flowEvent.getLoginFlowType() == LoginFlowType.EXISTING_PIN) {
            // An existing account is done: the session is stored before going home.
            login = login.flatMap(success -> accountService.logout());
        }
        disposeRequest();
        request = login.subscribeOn(ioScheduler).observeOn(uiScheduler).subscribe(result -> {
            inProgress = false;
            if (adapter != null) {
                adapter.dismissLoading();
            }
            if (flowEvent.getLoginFlowType() == LoginFlowType.EXISTING_PIN) {
                analytics.trackStructuredWithDefaults("user.login.complete", "login");
                MobileLoginFlowEvent.publish$default(flowEvent, null, LoginView.HOME_VIEW, null, null, null, 29, null);
            } else {
                MobileLoginFlowEvent.publish$default(flowEvent, null, LoginView.PIN_CREATION_VIEW, null, null, null, 29, null);
            }
        }, error -> onLoginFailed(error, enteredPin));
    }

    /**
     * Too many devices goes to the device logout step with the PIN kept; a refused PIN shows the
     * invalid-PIN dialog (with the forgot-PIN choice for an existing account).
     */
    private void onLoginFailed(Throwable error, char[] enteredPin) {
        AppLog.error(error);
        inProgress = false;
        if (adapter != null) {
            adapter.dismissLoading();
        }
        if (error instanceof HttpException && ((HttpException) error).code() == 401) {
            List<String> devices = tooManyDevices((HttpException) error);
            if (devices != null) {
                Pair<String, Bundle> extras = DeviceLogoutPresenter.COMPANION.buildExtras(devices, enteredPin);
                flowEvent.getBundle().putBundle(extras.getFirst(), extras.getSecond());
                MobileLoginFlowEvent.publish$default(flowEvent, null, LoginView.DEVICE_LOGOUT, null, null, null, 29, null);
                return;
            }
        }
        if (adapter == null) {
            return;
        }
        if (error instanceof HttpException && (((HttpException) error).code() == 400 || ((HttpException) error).code() == 401)) {
            adapter.setAlertCancelable(flowEvent.getLoginFlowType() == LoginFlowType.EXISTING_PIN);
        } else if (!NetworkInfoProvider.Companion.isConnected()) {
            adapter.clearAlert();
        } else {
            AlertView.DefaultImpls.showAlert(adapter, null, R.string.error_unknown, false, 5, null);
        }
    }

    /**
     * The devices of a "too many devices" refusal, or null for any other refusal.
     */
    private List<String> tooManyDevices(HttpException error) {
        try {
            String body = error.response() != null && error.response().errorBody() != null ? error.response().errorBody().string() : null;
            ErrorResponse response = body != null ? new Gson().fromJson(body, ErrorResponse.class) : null;
            if (response != null && response.error != null && "AUTH::TOO_MANY_DEVICES".equalsIgnoreCase(response.error.code)) {
                return response.error.devices != null ? response.error.devices : new ArrayList<String>();
            }
        } catch (Exception e) {
            AppLog.warn(e);
        }
        return null;
    }

    /**
     * Edit: back to the phone number.
     */
    @Override
    public void onAlertRetry() {
        MobileLoginFlowEvent.publish$default(flowEvent, null, LoginView.PHONE_ENTRY_VIEW_CLEAR_TOP, null, null, null, 29, null);
    }

    /**
     * The customer-agent request was confirmed: an agent calls with the PIN, and the wait starts
     * again.
     */
    @Override
    public void onAlertShown() {
        showProgress();
        disposeRequest();
        request = accountService.getStatus().subscribeOn(ioScheduler).observeOn(uiScheduler).subscribe(response -> {
            if (adapter != null) {
                adapter.dismissLoading();
                adapter.hideAlertRetry();
            }
            startCountdown();
        }, this::onRequestFailed);
    }

    /**
     * Forgot PIN was confirmed: a code is sent by SMS, and the flow goes on as a PIN reset.
     */
    @Override
    public void onAlertDismissed() {
        showProgress();
        disposeRequest();
        request = accountService.resendCode().subscribeOn(ioScheduler).observeOn(uiScheduler).subscribe(response -> {
            if (adapter != null) {
                adapter.dismissLoading();
            }
            MobileLoginFlowEvent.publish$default(flowEvent, LoginFlowType.PIN_RESET_REQUEST, LoginView.PIN_ENTRY_VIEW, null, null, null, 28, null);
        }, this::onRequestFailed);
    }

    private void showProgress() {
        DialogData data = new DialogData(DialogData.Type.PROGRESS);
        data.setDismissible(false);
        data.setMessageResId(R.string.loading);
        if (adapter != null) {
            adapter.showDialog(data);
        }
    }

    private void onRequestFailed(Throwable error) {
        AppLog.error(error);
        if (adapter == null) {
            return;
        }
        adapter.dismissLoading();
        if (!NetworkInfoProvider.Companion.isConnected()) {
            adapter.clearAlert();
        } else {
            AlertView.DefaultImpls.showAlert(adapter, null, R.string.error_unknown, false, 5, null);
        }
    }

    /**
     * The phone number the PIN belongs to, as "+<country code> <number>".
     */
    @Override
    public String currentAlertText() {
        PhoneInfo phoneInfo = accountService.getPhoneInfo();
        if (phoneInfo == null || phoneInfo.getPhoneNumber() == null) {
            return "";
        }
        return "+" + phoneInfo.countryCode + " " + phoneInfo.phoneNumber;
    }

    /**
     * Counts down the wait for the SMS in "m:ss", then offers to ask for the PIN again.
     */
    private void startCountdown() {
        disposeCountdown();
        countdown = Observable.intervalRange(0L, SMS_WAIT_SECONDS + 1, 0L, 1L, TimeUnit.SECONDS, ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(tick -> {
                    long left = SMS_WAIT_SECONDS - tick;
                    if (adapter != null) {
                        adapter.showAlertTitle(String.format("%d:%02d", left / 60, left % 60));
                    }
                }, AppLog::warn, () -> {
                    if (adapter != null) {
                        adapter.hideAlert();
                    }
                });
    }

    @Override
    public void onStop() {
        if (inProgress && adapter != null) {
            adapter.dismissLoading();
        }
        super.onStop();
        disposeCountdown();
        disposeRequest();
        inProgress = false;
    }

    private void disposeCountdown() {
        if (countdown != null) {
            countdown.dispose();
            countdown = null;
        }
    }

    private void disposeRequest() {
        if (request != null) {
            request.dispose();
            request = null;
        }
    }

    private static final String EXTRA_PIN_ENTRY = "pin_entry_extra";
    private static final String EXTRA_FORCE_LOGIN = "pin_entry_force_login";
    private static final String EXTRA_PIN = "pin_entry_pin";
    private static final String EXTRA_DEVICES_ENTRY = "pin_entry_devices_extra";
    private static final String EXTRA_DEVICES = "pin_entry_devices";

    public static final class Companion {
        private Companion() {
        }

        /**
         * Arguments for logging in again from the device logout step: force logs the other
         * devices out, pin is the PIN typed before.
         */
        public final Pair<String, Bundle> createArguments(boolean force, char[] pin) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(EXTRA_FORCE_LOGIN, force);
            bundle.putCharArray(EXTRA_PIN, pin);
            return new Pair<>(EXTRA_PIN_ENTRY, bundle);
        }

        /**
         * Whether the arguments of createArguments ask for a forced login.
         */
        public final boolean isPinRequired(Bundle args) {
            Bundle entry = args != null ? args.getBundle(EXTRA_PIN_ENTRY) : null;
            return entry != null && entry.getBoolean(EXTRA_FORCE_LOGIN, false);
        }

        /**
         * The forced login and the devices it logs out, for the PIN entry reached from device
         * logout.
         */
        public final Pair<String, Bundle> keyValue(boolean force, List<String> devices) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(EXTRA_FORCE_LOGIN, force);
            if (devices != null) {
                bundle.putStringArrayList(EXTRA_DEVICES, new ArrayList<>(devices));
            }
            return new Pair<>(EXTRA_DEVICES_ENTRY, bundle);
        }
    }
}
