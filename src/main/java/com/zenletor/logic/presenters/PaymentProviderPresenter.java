/*
 * Loads the subscription providers for a country, keeps the one whose id matches the "provider_id"
 * argument, and shows its plans as cards in the ChannelView, split into data plans and other
 * plans. attachView reads the arguments and starts the load at once. The matched provider is kept
 * in a field so that each card's price can start with its currency symbol. Selecting a plan card
 * builds CheckoutPresenter arguments and hands them to the view, using a different view call for
 * bank providers.
 */
package com.zenletor.logic.presenters;

import android.content.Intent;
import android.os.Bundle;

import com.zenletor.core.logging.AppLog;
import com.zenletor.core.ui.billing.ChannelPresenter;
import com.zenletor.core.ui.billing.ChannelView;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.ItemData;
import com.zenletor.core.ui.cards.OnSegmentChangedListener;
import com.zenletor.entity.subscriptions.Plan;
import com.zenletor.entity.subscriptions.Provider;
import com.zenletor.logic.ProviderRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

// Shows the plans of a selected subscription provider
public class PaymentProviderPresenter extends BasePresenter<ChannelView> implements CardHandlerProvider, OnSegmentChangedListener, ChannelPresenter {
    private final ProviderRepository providerRepository;
    private final Scheduler uiScheduler;
    private final Scheduler ioScheduler;
    private long providerId;
    private String countryCode;
    /**
     * Set by selectProvider during a load and read in onComplete. If no provider matches, both
     * plan lists stay empty and buildPlanCards is never called.
     */
    private Provider provider;
    private Intent linkViewIntent;
    private boolean isBankProvider; //does this payment provider use bank subscriptions

    public PaymentProviderPresenter(ProviderRepository providerRepository,
                                    Scheduler ioScheduler,
                                    Scheduler uiScheduler) {
        this.providerRepository = providerRepository;
        this.uiScheduler = uiScheduler;
        this.ioScheduler = ioScheduler;
    }

    @Override
    public void attachView(ChannelView adapter, Bundle args) {
        super.attachView(adapter, args);
        // args is used without a null check, so null arguments throw NullPointerException. A
        // missing "provider_id" reads as 0.
        providerId = args.getLong("provider_id");
        countryCode = args.getString("country_code");
        // It is null when createArgs received no intent, because the key is then never written.
        linkViewIntent = args.getParcelable("link_view_intent");
        // Only the bank provider's arguments carry "isBank" (ProviderPresenter adds it).
        isBankProvider = args.getBoolean("isBank");
        loadPlans();
    }

    private void loadPlans() {
        // The dialog is shown before subscribing and is hidden in both onError and onComplete.
        showLoadingDialog();
        if (adapter != null) {
            adapter.hideProgress();
        }
        // New lists are made for each load and captured by the observer, which fills them in
        // onNext.
        final List<Plan> dataPlans = new ArrayList<>();
        final List<Plan> otherPlans = new ArrayList<>();
        providerRepository.getProviders(countryCode)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .filter((io.reactivex.functions.Predicate<Provider>) provider -> matchesProvider(provider))
                .flatMap((io.reactivex.functions.Function<? super Provider, ? extends Observable<? extends Plan>>) provider -> selectProvider(provider))
                .subscribe(new io.reactivex.Observer<Plan>() {
                    @Override
                    public void onNext(Plan plan) {
                        collectPlan(plan);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is hidden before the error is logged and passed to
                        // handleError.
                        hideLoadingDialog();
                        AppLog.error(e);
                        PaymentProviderPresenter.this.handleError(e);
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                        if (adapter != null) {
                            // For example, with 2 data plans and 3 others the view gets showEmpty,
                            // the data cards, showLoading and then the other cards. With only
                            // other plans it gets a single showChannels call.
                            if (dataPlans.size() > 0) {
                                adapter.showEmpty();
                                adapter.showChannels(buildPlanCards(dataPlans, provider), PaymentProviderPresenter.this);
                            }
                            if (otherPlans.size() > 0) {
                                if (dataPlans.size() > 0) {
                                    adapter.showLoading();
                                }
                                adapter.showChannels(buildPlanCards(otherPlans, provider), PaymentProviderPresenter.this);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    public void collectPlan(Plan plan) {
                        // isData alone decides which group a plan is shown in.
                        if (plan.isData) {
                            dataPlans.add(plan);
                        } else {
                            otherPlans.add(plan);
                        }
                    }
                });
    }

    private boolean matchesProvider(Provider provider) throws Exception {
        return provider.id == providerId;
    }

    private Observable selectProvider(Provider selectedProvider) throws Exception {
        // Records the provider as a side effect, so onComplete can use its currency symbol.
        this.provider = selectedProvider;
        return Observable.fromIterable(selectedProvider.plans);
    }

    private List<ItemData> buildPlanCards(List<Plan> plans, Provider provider) {
        List<ItemData> cards = new ArrayList<>(plans.size());
        for (Plan plan : plans) {
            ItemData item = new ItemData();
            item.id = plan.id;
            item.title = plan.planName;
            item.subtitle = plan.description;
            // The price text is the currency symbol directly followed by the string form of
            // plan.price, with no space.
            item.price = provider.currencySymbol + plan.price;
            item.periodCount = plan.duration;
            item.period = plan.period;
            item.type = 17;
            cards.add(item);
        }
        return cards;
    }

    /**
     * Never writes "isBank", so these arguments give a non-bank provider unless the caller adds
     * the flag; a null intent is left out.
     */
    public static Bundle createArgs(long providerId, String countryCode, Intent linkViewIntent) {
        Bundle args = new Bundle();
        args.putLong("provider_id", providerId);
        args.putString("country_code", countryCode);
        if (linkViewIntent != null) {
            args.putParcelable("link_view_intent", linkViewIntent);
        }
        return args;
    }

    @Override
    public void onSegmentChanged(int segment, long id) {
        // The segment value is ignored; id is the selected plan. Bank providers hand the checkout
        // arguments to saveState, and all other providers hand them to initialize.
        if (isBankProvider) {
            adapter.saveState(CheckoutPresenter.createArgs(providerId, id, countryCode, linkViewIntent));
        } else {
            adapter.initialize(CheckoutPresenter.createArgs(providerId, id, countryCode, linkViewIntent));
        }
    }

    /**
     * Passed to showChannels as the card handler, so plan selections reach onSegmentChanged.
     */
    public OnSegmentChangedListener asCardHandler() {
        return this;
    }

    @Override
    public Object getCardHandler() {
        return asCardHandler();
    }
}
