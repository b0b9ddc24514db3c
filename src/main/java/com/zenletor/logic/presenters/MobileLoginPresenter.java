/*
 * Drives the phone-number login screen: it fills the country and phone fields, checks the entry,
 * asks the server to send a code and publishes the next login step. Country and phone data are
 * copied into one held Country and PhoneInfo, which applyCountry and applyPhoneInfo update in
 * place and redraw into the attached view. Two resolved flags let resolveState redraw instead of
 * fetching again. Lookups and the send-code request run on the io scheduler and deliver on the ui
 * scheduler. The submitting flag and pendingDisposable tie onMessageConfirmed to onStop, so a stop
 * cancels a running request and frees the flag.
 */
package com.zenletor.logic.presenters;

import android.content.Intent;
import android.os.Bundle;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.model.PhoneInfo;
import com.zenletor.core.ui.LocationSource;
import com.zenletor.core.ui.dialog.MessageDialogPresenter;
import com.zenletor.core.ui.dialog.MessageDialogView;
import com.zenletor.entity.Country;
import com.zenletor.entity.Location;
import com.zenletor.entity.SuccessResponse;
import com.zenletor.logic.CountryManager;
import com.zenletor.logic.R;
import com.zenletor.logic.account.AccountService;
import com.zenletor.logic.connectivity.NetworkInfoProvider;
import com.zenletor.logic.event.MobileLoginFlowEvent;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import kotlin.Pair;

public final class MobileLoginPresenter extends FragmentPresenter<MessageDialogView> implements MessageDialogPresenter {
    public static final Companion Companion = new Companion();

    private final AccountService accountService;
    private final AnalyticsTracker analytics;
    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;
    private final LocationSource locationSource;
    private final CountryManager countryManager;
    /**
     * Starts as the existing-PIN, phone-entry event. attachView may replace it from the arguments,
     * and a successful send-code publishes through it.
     */
    private MobileLoginFlowEvent loginFlowEvent;
    /**
     * Only the send-code subscription is stored here; onStop disposes it.
     */
    private Disposable pendingDisposable;
    /**
     * Created once and never reassigned. applyCountry copies fields into it, so this same object
     * is what sendCode receives.
     */
    private final Country country;
    private final PhoneInfo phoneInfo;
    /**
     * Blocks a second submit while one runs. It is cleared on send-code success or failure, on a
     * failed match, and in onStop when a request is pending.
     */
    private boolean submitting;
    /**
     * Set by applyCountry and applyPhoneInfo when they are given non-null data; when both are
     * true, resolveState redraws instead of fetching.
     */
    private boolean countryResolved;
    private boolean phoneResolved;

    /**
     * Static helpers through which the nested callbacks below reach the enclosing presenter's
     * private fields and methods.
     */
    public static final LocationSource locationSourceOf(MobileLoginPresenter presenter) {
        return presenter.locationSource;
    }

    public static final void applyPhoneInfoTo(MobileLoginPresenter presenter, PhoneInfo phoneInfo) {
        presenter.applyPhoneInfo(phoneInfo);
    }

    public static final void applyCountryTo(MobileLoginPresenter presenter, Country country) {
        presenter.applyCountry(country);
    }

    public static final void setSubmitting(MobileLoginPresenter presenter, boolean submitting) {
        presenter.submitting = submitting;
    }

    public static final Scheduler ioSchedulerOf(MobileLoginPresenter presenter) {
        return presenter.ioScheduler;
    }

    public static final CountryManager countryManagerOf(MobileLoginPresenter presenter) {
        return presenter.countryManager;
    }

    public static final Scheduler uiSchedulerOf(MobileLoginPresenter presenter) {
        return presenter.uiScheduler;
    }

    public static final AnalyticsTracker analyticsOf(MobileLoginPresenter presenter) {
        return presenter.analytics;
    }

    public static final MobileLoginFlowEvent loginFlowEventOf(MobileLoginPresenter presenter) {
        return presenter.loginFlowEvent;
    }

    public MobileLoginPresenter(AccountService loginHandler, Scheduler ioScheduler, Scheduler uiScheduler, AnalyticsTracker analyticsManager, LocationSource locationInfoProvider, CountryManager phoneInfoHandler) {
        super();
        accountService = loginHandler;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
        analytics = analyticsManager;
        locationSource = locationInfoProvider;
        countryManager = phoneInfoHandler;
        country = new Country();
        phoneInfo = new PhoneInfo();
        loginFlowEvent = new MobileLoginFlowEvent(MobileLoginFlowEvent.LoginFlowType.EXISTING_PIN, MobileLoginFlowEvent.LoginView.PHONE_ENTRY_VIEW, null, null, 12, null);
    }

    @Override
    public void attachView(MessageDialogView fragmentAdapter, Bundle arguments, Bundle savedInstanceState) {
        super.attachView(fragmentAdapter, arguments, savedInstanceState);
        analytics.trackScreenView("LoginWithMobile");
        // When fromBundle returns null, the constructor's default event stays.
        MobileLoginFlowEvent fromArguments = MobileLoginFlowEvent.converter.fromBundle(arguments);
        if (fromArguments != null) {
            loginFlowEvent = fromArguments;
        }
        // Passing false keeps the resolved flags, so a re-attach after both were filled only
        // redraws the stored values.
        resolveState(false);
    }

    /**
     * Passing true resets both flags first, which forces a new lookup.
     */
    public void resolveState(boolean clearState) {
        if (clearState) {
            countryResolved = false;
            phoneResolved = false;
        }
        if (countryResolved && phoneResolved) {
            // Null arguments copy nothing, so these calls only redraw the held country and phone
            // into the view.
            applyCountry((Country) null);
            applyPhoneInfo((PhoneInfo) null);
        }
        else {
            // The callbacks are not kept in pendingDisposable, so onStop does not cancel this
            // lookup.
            AccountService.DefaultImpls.getCountryAndPhoneInfo(accountService, (String) null, 1, (Object) null).subscribeOn(ioScheduler).observeOn(uiScheduler).subscribe(new Consumer() {
                @Override
                public void accept(Object o) {
                    onCountryAndPhoneLoaded((Pair) o);
                }

                // When the stored country has a code, both halves of the pair are applied at once.
                // Otherwise the phone half waits until the location lookup ends.
                public final void onCountryAndPhoneLoaded(final Pair<? extends Country, ? extends PhoneInfo> pair) {
                    // Without a stored country, derive it from the device location
                    if (pair.getFirst().code == null) {
                        // The location is observed and mapped to a country on the io scheduler,
                        // then the result switches to the ui scheduler to be applied.
                        locationSourceOf(MobileLoginPresenter.this).observeLocation().subscribeOn(ioSchedulerOf(MobileLoginPresenter.this)).map(new Function() {
                            @Override
                            public Object apply(Object arg) {
                                return countryForLocation((Location) arg);
                            }

                            public final Country countryForLocation(Location location) {
                                // If findCountry returns null for the location's ISO, an empty new
                                // Country is returned; applyCountry still copies it and marks the
                                // country resolved.
                                Country country = countryManagerOf(MobileLoginPresenter.this).findCountry(location.iso);
                                return country == null ? new Country() : country;
                            }
                        }).observeOn(uiSchedulerOf(MobileLoginPresenter.this)).subscribe(new Consumer() {
                            @Override
                            public void accept(Object o) {
                                onCountryResolved((Country) o);
                            }

                            public final void onCountryResolved(Country country) {
                                applyCountryTo(MobileLoginPresenter.this, country);
                                applyPhoneInfoTo(MobileLoginPresenter.this, (PhoneInfo) pair.getSecond());
                            }
                        }, new Consumer() {
                            @Override
                            public void accept(Object o) {
                                onCountryError((Throwable) o);
                            }

                            // If the location lookup fails, the stored country without a code is
                            // applied, so the phone info still reaches the view.
                            public final void onCountryError(Throwable error) {
                                applyCountryTo(MobileLoginPresenter.this, (Country) pair.getFirst());
                                applyPhoneInfoTo(MobileLoginPresenter.this, (PhoneInfo) pair.getSecond());
                            }
                        });
                    } else {
                        applyCountryTo(MobileLoginPresenter.this, (Country) pair.getFirst());
                        applyPhoneInfoTo(MobileLoginPresenter.this, (PhoneInfo) pair.getSecond());
                    }
                }
            }, MobileLoginErrorConsumer.INSTANCE);
        }
    }

    @Override
    public void onMessageAction(String phoneHint) {
        countryResolved = false;
        phoneResolved = false;
        accountService.getCountryAndPhoneInfo(phoneHint).subscribeOn(ioScheduler).observeOn(uiScheduler).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                onPhoneHintLoaded((Pair) o);
            }

            public final void onPhoneHintLoaded(Pair<? extends Country, ? extends PhoneInfo> result) {
                applyCountryTo(MobileLoginPresenter.this, (Country) result.getFirst());
                applyPhoneInfoTo(MobileLoginPresenter.this, result.getSecond());
            }
        }, PhoneHintErrorConsumer.INSTANCE);
    }

    /**
     * Copies code, ISO, three-letter ISO and name into the held country instead of keeping the
     * argument; a null argument skips the copy. In both cases the attached view is redrawn with
     * code, name and ISO.
     */
    private final void applyCountry(Country country) {
        if (country != null) {
            this.country.code = country.code;
            this.country.iso = country.iso;
            this.country.isoThree = country.isoThree;
            this.country.name = country.name;
            countryResolved = true;
        }
        MessageDialogView adapter = this.adapter;
        if (adapter != null) {
            adapter.showTitledMessage(this.country.code, this.country.name, this.country.iso);
        }
    }

    /**
     * Copies number, country code and PIN into the held PhoneInfo. The view gets the number only
     * when the held number is non-null, so a missing number leaves the field as it is.
     */
    private final void applyPhoneInfo(PhoneInfo phoneInfo) {
        if (phoneInfo != null) {
            this.phoneInfo.phoneNumber = phoneInfo.phoneNumber;
            this.phoneInfo.countryCode = phoneInfo.countryCode;
            this.phoneInfo.pinCode = phoneInfo.pinCode;
            phoneResolved = true;
        }
        if (this.phoneInfo.phoneNumber != null) {
            MessageDialogView adapter = this.adapter;
            if (adapter != null) {
                String it = this.phoneInfo.phoneNumber;
                adapter.showMessage(it != null ? it : "");
            }
        }
    }

    @Override
    public void onDialogActivityResult(int requestCode, int resultCode, Intent intent) {
        Bundle bundle;
        if (intent != null) {
            bundle = intent.getExtras();
        } else {
            bundle = null;
        }
        // Only request code 16 with extras is handled; any other result is ignored. The keys are
        // the ones createArguments writes, and a missing key becomes an empty string. isoThree is
        // not read, so applyCountry copies a fresh Country's value over the held one.
        if (requestCode == 16 && bundle != null) {
            Country country = new Country();
            country.name = bundle.getString("country_name", "");
            country.code = bundle.getString("country_code", "");
            country.iso = bundle.getString("country_iso", "");
            applyCountry(country);
        }
    }

    @Override
    public void onMessageConfirmed(String countryCode, String phone) {
        // A call made while submitting is true does nothing, so repeated confirms send only one
        // request.
        if (!submitting) {
            submitting = true;
            // When matches returns false, no request is made and the else branch shows the default
            // dialog.
            if (accountService.matches(countryCode, phone)) {
                DialogData verifyingData = new DialogData(DialogData.Type.PROGRESS);
                // The progress dialog cannot be dismissed by the user; dismissLoading in the
                // callbacks or in onStop closes it.
                verifyingData.setDismissible(false);
                verifyingData.setMessageResId(R.string.login_verifying_number);
                MessageDialogView adapter = this.adapter;
                if (adapter != null) {
                    adapter.showDialog(verifyingData);
                }
                // The country code sent comes from the held country. The countryCode argument is
                // used only for the matches check.
                this.phoneInfo.countryCode = country.code;
                this.phoneInfo.phoneNumber = phone;
                // Stored so that onStop can cancel the request.
                this.pendingDisposable = accountService.sendCode(country, this.phoneInfo).subscribeOn(ioScheduler).observeOn(uiScheduler).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onSendCodeSuccess((SuccessResponse) o);
                    }

                    public final void onSendCodeSuccess(SuccessResponse response) {
                        analyticsOf(MobileLoginPresenter.this).trackStructuredWithDefaults("user.login.registered_number", "login");
                        Pair<MobileLoginFlowEvent.LoginView, MobileLoginFlowEvent.LoginFlowType> pair = null;
                        String type = response.type;
                        // The null check comes first because a switch on a null String throws
                        // NullPointerException.
                        if (type != null) {
                            switch (type) {
                                // Example: type "existing" gives PIN_ENTRY_VIEW with EXISTING_PIN,
                                // and type "new" gives PIN_ENTRY_VIEW with NEW_PIN.
                                case "new":
                                    pair = new Pair<MobileLoginFlowEvent.LoginView, MobileLoginFlowEvent.LoginFlowType>(MobileLoginFlowEvent.LoginView.PIN_ENTRY_VIEW, MobileLoginFlowEvent.LoginFlowType.NEW_PIN);
                                    break;
                                case "existing":
                                    pair = new Pair<MobileLoginFlowEvent.LoginView, MobileLoginFlowEvent.LoginFlowType>(MobileLoginFlowEvent.LoginView.PIN_ENTRY_VIEW, MobileLoginFlowEvent.LoginFlowType.EXISTING_PIN);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Unknown or missing types are treated as a new PIN
                        if (pair == null) {
                            pair = new Pair<MobileLoginFlowEvent.LoginView, MobileLoginFlowEvent.LoginFlowType>(MobileLoginFlowEvent.LoginView.PIN_ENTRY_VIEW, MobileLoginFlowEvent.LoginFlowType.NEW_PIN);
                        }
                        // Cleared before publishing, so a later confirm is accepted.
                        setSubmitting(MobileLoginPresenter.this, false);
                        MessageDialogView adapter = MobileLoginPresenter.this.adapter;
                        if (adapter != null) {
                            adapter.dismissLoading();
                        }
                        MobileLoginFlowEvent event = loginFlowEventOf(MobileLoginPresenter.this);
                        MobileLoginFlowEvent.LoginView view = pair.getFirst();
                        // Publishes the held flow event with the chosen flow type and view.
                        MobileLoginFlowEvent.publish$default(event, pair.getSecond(), view, null, null, null, 28, null);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onSendCodeError((Throwable) o);
                    }

                    public final void onSendCodeError(Throwable throwable) {
                        // On failure it logs, tracks the failure, frees submitting and closes the
                        // progress dialog before choosing what to show.
                        AppLog.error(throwable);
                        analyticsOf(MobileLoginPresenter.this).trackStructuredWithDefaults("user.login.registering_number", "failed");
                        setSubmitting(MobileLoginPresenter.this, false);
                        MessageDialogView adapter = MobileLoginPresenter.this.adapter;
                        if (adapter != null) {
                            adapter.dismissLoading();
                        }
                        // If NetworkInfoProvider is not checking, the dialog is just dismissed;
                        // otherwise an unknown-error message dialog replaces it.
                        if (!NetworkInfoProvider.Companion.isChecking()) {
                            MessageDialogView adapter2 = MobileLoginPresenter.this.adapter;
                            if (adapter2 != null) {
                                adapter2.dismissDialog();
                            }
                        } else {
                            MessageDialogView adapter3 = MobileLoginPresenter.this.adapter;
                            if (adapter3 != null) {
                                MessageDialogView.DefaultImpls.showMessageDialog(adapter3, (Integer) null, R.string.error_unknown, false, 4, (Object) null);
                            }
                        }
                    }
                });
            } else {
                // No request was started, so the flag is freed right away.
                submitting = false;
                MessageDialogView adapter = this.adapter;
                if (adapter != null) {
                    adapter.showDefaultDialog();
                }
            }
        }
    }

    @Override
    public void onStop() {
        // The loading dialog is dismissed only while a submit is running.
        if (submitting && adapter != null) {
            adapter.dismissLoading();
        }
        super.onStop();
        Disposable disposable = this.pendingDisposable;
        // submitting is cleared only when a send-code subscription exists: once it is disposed,
        // neither callback runs to clear the flag.
        if (disposable != null) {
            disposable.dispose();
            submitting = false;
        }
    }

    /**
     * Returns the same bundle as Companion.createArguments, holding the three country keys that
     * onDialogActivityResult reads back.
     */
    public static final Bundle buildArguments(String countryCode, String countryName, String countryIso) {
        return Companion.createArguments(countryCode, countryName, countryIso);
    }

    public static final class Companion {
        private Companion() {
        }

        public final Bundle createArguments(String countryCode, String countryName, String countryIso) {
            Bundle bundle = new Bundle();
            bundle.putString("country_code", countryCode);
            bundle.putString("country_name", countryName);
            bundle.putString("country_iso", countryIso);
            return bundle;
        }
    }
}
