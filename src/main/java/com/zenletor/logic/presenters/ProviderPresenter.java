/*
 * Shows the payment options for a country and routes taps on them to other screens. A country
 * comes either from selectCountry or, when none is given, from CountryManager. loadProviders then
 * fetches the user profile, the USSD providers and the country's providers, and turns each
 * provider into a card. onSegmentChanged later uses each card's type code to pick the next
 * screen's arguments. selectedCountry, linkIntent and accountUsed carry over between these calls,
 * and onSegmentChanged needs a country to have been selected first. A single static Realm, shared
 * by all instances, answers isSupported, and onRefresh reloads the store list before resolving the
 * country again.
 */
package com.zenletor.logic.presenters;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zenletor.core.logging.AppLog;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.ui.UserSession;
import com.zenletor.core.ui.billing.ProviderView;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.ItemData;
import com.zenletor.core.ui.cards.OnSegmentChangedListener;
import com.zenletor.db.StoreInfo;
import com.zenletor.entity.Country;
import com.zenletor.entity.Data;
import com.zenletor.entity.UserProfile;
import com.zenletor.entity.subscriptions.Provider;
import com.zenletor.entity.subscriptions.USSDProvider;
import com.zenletor.logic.CountryManager;
import com.zenletor.logic.ProviderRepository;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.locator.StoreRepository;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.Collections;
import java.util.List;

public class ProviderPresenter extends BasePresenter<ProviderView>
        implements CardHandlerProvider, OnSegmentChangedListener, com.zenletor.core.ui.billing.ProviderPresenter {

    /**
     * Static, so every instance shares one Realm; ensureRealm reopens it from realmProvider when
     * it is missing or closed.
     */
    private static Realm realm;
    private final ProviderRepository providerRepository;
    private final ProfileApi userProfileRepository;
    private final Scheduler ioScheduler;
    private final Scheduler mainScheduler;
    private final UserSession session;
    private final MainApi countryRepository;
    private final UserSubscriptionCache accountRepository;
    private final CountryManager countryProvider;
    private final RealmProvider realmProvider;
    private final SharedPreferences preferences;
    private final Application application;
    private final StoreRepository phoneVerifier;
    /**
     * Set once a saved link-account request has been turned into Facebook login arguments, so
     * restoring the view again does not repeat it.
     */
    private boolean linkRequested = false;
    /**
     * Passed along in every argument bundle that onSegmentChanged builds; attachView restores it
     * from saved state, and it may be null.
     */
    private Intent linkIntent;
    private Country selectedCountry;
    private boolean isFirstRun = true;
    /**
     * Copied from the profile in loadUserProfile and read when the provider stream completes.
     */
    private boolean accountUsed;
    private Disposable verificationSubscription = null;

    /**
     * The third parameter is mainScheduler and the fourth ioScheduler; callers passing schedulers
     * by position must follow this order.
     */
    public ProviderPresenter(ProviderRepository providerRepository,
                             ProfileApi userProfileRepository,
                             Scheduler mainScheduler,
                             Scheduler ioScheduler,
                             UserSession session,
                             MainApi countryRepository,
                             UserSubscriptionCache accountRepository,
                             CountryManager countryProvider,
                             RealmProvider realmProvider,
                             SharedPreferences preferences,
                             Application application,
                             StoreRepository phoneVerifier) {
        this.providerRepository = providerRepository;
        this.userProfileRepository = userProfileRepository;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
        this.session = session;
        this.countryRepository = countryRepository;
        this.accountRepository = accountRepository;
        this.countryProvider = countryProvider;
        this.realmProvider = realmProvider;
        this.preferences = preferences;

        this.application = application;
        this.phoneVerifier = phoneVerifier;
    }

    @Override
    public void attachView(ProviderView view, Bundle savedInstanceState) {
        super.attachView(view, savedInstanceState);

        ensureRealm();

        linkIntent = null;
        if (savedInstanceState != null) {
            // Reads the keys written by buildArgs, so the key strings in both places must stay the
            // same.
            linkIntent = savedInstanceState.getParcelable("link_view_intent");
            if (savedInstanceState.getBoolean("is_link_account_request", false) && !linkRequested) {
                linkRequested = true;
                view.saveSelection(FacebookLoginPresenter.createArguments(linkIntent, true, true));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void selectCountry(Country country) {
        // A null country means the device's country is looked up first; otherwise providers load
        // straight away for the given ISO code.
        if (country == null) {
            extractPhoneInfo();
        } else {
            selectedCountry = country;
            loadProviders(country.iso);
        }
    }

    private void extractPhoneInfo() {
        AppLog.debug("Extract Phone info called");

        ProviderPresenter presenter = this;
        // Subscribed on a new thread and observed on the Android main thread, so handleCountry can
        // touch the view.
        countryProvider.observeUserCountry()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Country mobileInfo) -> {
                    presenter.handleCountry(mobileInfo);
                }, (Throwable e1) -> presenter.handleError(e1));
    }

    private void handleCountry(Country country) throws Exception {
        // selectedCountry is updated only while a view is attached, yet providers load in every
        // case.
        if (adapter != null) {
            selectedCountry = country;
            adapter.showCountry(country);
        }
        loadProviders(country.iso);
    }

    private void loadProviders(final String iso) {
        showLoadingDialog();
        if (adapter != null) {
            adapter.hideProgress();
        }

        ProviderPresenter presenter = this;

        // Profile, then USSD providers, then provider cards run one after another through flatMap,
        // so a failure at any stage ends in onError.
        userProfileRepository.getProfile()
                .flatMap(wrapper -> presenter.loadUserProfile(wrapper))
                // loadCards fills the view: on the main thread (the field ioScheduler holds it, see the constructor)
                .observeOn(ioScheduler)
                .flatMap(wrapper -> presenter.loadCards(iso, wrapper))
                .subscribeOn(mainScheduler)
                .observeOn(ioScheduler)
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        // The raw Observer receives untyped items; each is cast to a card list and
                        // handed to the typed overload below.
                        onNext((List<ItemData>) o);
                    }

                    @Override
                    public void onComplete() {
                        if (!accountUsed && session.getUser().getPhoneInfo().getPhoneNumber() != null
                                && !"canal".equals("canal")) {
                            List<ItemData> items = Collections.singletonList(new ItemData(20));
                            if (adapter != null) adapter.showItems(items, presenter);
                        }
                        // The loading dialog is also hidden on completion, which covers a stream
                        // that ends without emitting a list.
                        hideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        presenter.handleError(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }


                    // Trace: cards of types [16, 35] start with a non-canal card, so a type 19
                    // card is appended and all three are shown; an empty list or one starting with
                    // 25 takes the else branch and also ends with a 19 card appended. Type 19 is
                    // the card that onSegmentChanged routes to VoucherPresenter arguments.
                    public void onNext(List<ItemData> items) {
                        if (adapter != null) {
                            int size = items.size();
                            boolean canalAdded = false;
                            // Type code 25 marks the canal provider card
                            if (size > 0 && items.get(0).type != 25) {
                                items.add(new ItemData(19));

                                adapter.showItems(items, presenter);
                            } else {
                                if (items.size() > 0) {
                                    for (ItemData item : items) {
                                        if (item.type == 25) {
                                            canalAdded = true;
                                            break;
                                        }
                                    }

                                    if (!canalAdded) {
                                        adapter.showEmpty();
                                    }
                                }

                                // The list is changed in place, so the list coming from
                                // fetchProviders must accept additions.
                                items.add(new ItemData(19));
                                adapter.showItems(items, presenter);
                            }

                            hideLoadingDialog();
                        } else {
                            AppLog.warn("Can't display providers due to adapter is NULL");
                        }
                    }
                });

    }

    private Observable<Data<List<USSDProvider>>> loadUserProfile(Data<UserProfile> event) throws Exception {
        // The flag goes both to the session and to the field read in onComplete; the returned USSD
        // providers feed loadCards.
        session.setLinkedUser(event.data.accountUsed);
        accountUsed = event.data.accountUsed;
        return countryRepository.getUssdProviders();
    }

    private Observable loadCards(final String iso, Data<List<USSDProvider>> event) throws Exception {
        // The view is reset and shown the USSD providers before the country's providers are
        // fetched.
        adapter.showLoading();
        adapter.setCallback(this);
        adapter.showEmpty();
        adapter.showProviders(event.data, ProviderPresenter.this);

        return fetchProviders(iso);
    }

    private Observable<List<ItemData>> fetchProviders(String countryIso) {
        // Each provider becomes one card, and toList gathers them into a single list, so the
        // observer gets one emission per load rather than one per provider.
        return providerRepository.fetchProviders(countryIso)
                .subscribeOn(mainScheduler)
                .map(this::toProviderCard)
                .toList()
                .toObservable();
    }

    private ItemData toProviderCard(Provider provider) {
        ItemData item = new ItemData();
        item.id = provider.id;
        item.title = provider.displayName;
        item.subtitle = provider.description;
        item.imageUrl = provider.logo;
        item.type = providerTypeCode(provider.name);
        return item;
    }

    private int providerTypeCode(String providerName) {
        // Names match without regard to case: "PayStack" gives 35, "canal" gives 25, and any
        // unlisted name gives 16.
        return providerName.equalsIgnoreCase("paystack")
                ? 35
                : providerName.equalsIgnoreCase("checkout")
                ? 36
                : providerName.equalsIgnoreCase("google-pay")
                ? 39
                : providerName.equalsIgnoreCase("iroko-bank")
                ? 23
                : providerName.equalsIgnoreCase("canal")
                ? 25
                : 16;
    }

    @Override
    public void onSegmentChanged(int type, long id) {
        if (adapter != null) {
            // Needs selectedCountry to have been set by selectCountry or handleCountry beforehand;
            // for provider cards the id is the provider id copied in toProviderCard.
            final String iso = selectedCountry.iso;

            if (type == 19) {
                adapter.restoreSelection(VoucherPresenter.createArguments(linkIntent));
            } else if (type == 20) {
                adapter.saveSelection(FacebookLoginPresenter.createArguments(
                        linkIntent,
                        true,
                        true));
            } else if (type == 23) {
                // The bank provider's plans lead on to the choice of a bank.
                Bundle args = PaymentProviderPresenter.createArgs(id, iso, linkIntent);
                // Same arguments as the other providers plus an isBank flag, sent through
                // restoreDetails instead.
                args.putBoolean("isBank", true);
                adapter.restoreDetails(args);
            } else if (type == 34) {
                adapter.showError();
            } else if (type == 32) {
                adapter.initialize(BankSubscriptionPresenter.createArguments(id, iso, linkIntent));
            } else if (type == 33) {
                adapter.saveState(PaymentProviderPresenter.createArgs(id, iso, linkIntent));
            } else {
                // Every other code, including 16, 25, 35, 36 and 39 from providerTypeCode, passes
                // PaymentProviderPresenter arguments to restoreState.
                adapter.restoreState(PaymentProviderPresenter.createArgs(id, iso, linkIntent));
            }
        } else {
            AppLog.error("Adapter is NULL");
        }
    }

    @Override
    public Object getCardHandler() {
        return asCardHandler();
    }

    public OnSegmentChangedListener asCardHandler() {
        return this;
    }

    public static Bundle argsFromIntent(Intent linkIntent) {
        // Arguments without the link-account flag; buildArgs with true makes attachView forward to
        // the Facebook login arguments once.
        return buildArgs(linkIntent, false);
    }

    public static Bundle buildArgs(Intent linkIntent, boolean linkRequest) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("link_view_intent", linkIntent);
        bundle.putBoolean("is_link_account_request", linkRequest);
        return bundle;
    }

    @Override
    public boolean isSupported(String countryCode) {
        ensureRealm();

        // Counts StoreInfo rows whose countryCode contains the given code as a substring; any
        // match means the country is supported.
        return realm.where(StoreInfo.class)
                .contains("countryCode", countryCode)
                .count() > 0L;
    }

    @Override
    public void onRefresh() {
        // An earlier store-list load is disposed first, so only the latest result calls back; on
        // success the country is resolved again through selectCountry(null).
        showLoadingDialog();
        disposeVerification();
        ProviderPresenter presenter = this;
        verificationSubscription = phoneVerifier.loadStoreList()
                .subscribe(verified -> presenter.onVerificationDone(verified),
                        error -> {
                            AppLog.warn(error);
                            hideLoadingDialog();
                            presenter.handleError(error);
                        });
    }

    private void onVerificationDone(Boolean verified) throws Exception {
        hideLoadingDialog();
        selectCountry(null);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        // Disposing here stops a pending store-list result from calling back into the presenter
        // after the activity is gone.
        disposeVerification();
    }

    private void disposeVerification() {
        // Does nothing when no load was started or the last one has already ended.
        if (verificationSubscription != null && !verificationSubscription.isDisposed()) {
            verificationSubscription.dispose();
        }
    }

    private void ensureRealm() {
        if (realm == null || realm.isClosed()) {
            realm = realmProvider.getRealm();
        }
    }
}
