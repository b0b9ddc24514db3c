/*
 * Lists the banks of one subscription provider and, when the user picks one, hands the view a
 * Bundle describing that choice together with the provider's account fields. attachView reads the
 * provider and plan ids from the arguments and starts loadBanks. loadBanks fetches all providers
 * on the io scheduler, keeps the one whose id matches, flattens its banks into a list and shows
 * them as cards once the stream completes. banksOf stores the matched provider, and buildArguments
 * later reads its fields, so a choice depends on loading having emitted that provider.
 */
package com.zenletor.logic.presenters;

import android.content.Intent;
import android.os.Bundle;

import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.ContentInfo;
import com.zenletor.core.ui.cards.OnItemDetailsListener;
import com.zenletor.core.ui.billing.ListingPresenter;
import com.zenletor.core.ui.billing.ListingView;
import com.zenletor.entity.subscriptions.Bank;
import com.zenletor.entity.subscriptions.Provider;
import com.zenletor.entity.subscriptions.ProviderField;
import com.zenletor.logic.ProviderRepository;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

public class BankLinkPresenter extends BasePresenter<ListingView> implements OnItemDetailsListener, CardHandlerProvider, ListingPresenter {

    private final ProviderRepository interactor;
    private final Scheduler ioScheduler;
    private final Scheduler observeScheduler;
    private long providerId;
    private Provider provider;
    private long planId;
    private Intent linkViewIntent;

    @Override
    public Object getCardHandler() {
        return asCardHandler();
    }

    public BankLinkPresenter(ProviderRepository interactor, Scheduler ioScheduler, Scheduler observeScheduler) {
        this.interactor = interactor;
        this.ioScheduler = ioScheduler;
        this.observeScheduler = observeScheduler;
    }

    @Override
    public void attachView(ListingView adapter, Bundle arguments) {
        super.attachView(adapter, arguments);
        // Bundle.getLong gives 0 for a missing key, so a missing provider_id matches only a
        // provider whose id is 0.
        providerId = arguments.getLong("provider_id");
        planId = arguments.getLong("plan_id");
        linkViewIntent = (Intent) arguments.getParcelable("link_view_intent");
        loadBanks();
    }

    @Override
    public void onItemChosen(long id, String title, String imageUrl, String subtitle) {
        // Builds the arguments from the stored provider, so loadBanks must have found it first;
        // before that, provider is null and the loop in buildArguments throws a
        // NullPointerException.
        adapter.initialize(buildArguments(title, imageUrl, subtitle));
    }

    public OnItemDetailsListener asCardHandler() {
        return this;
    }

    private void loadBanks() {
        showLoadingDialog();

        if (adapter != null) {
            adapter.hideProgress();
        }

        // Banks are collected across emissions and shown only in onComplete, so the view gets one
        // update for the whole load rather than one per bank.
        final List<Bank> banks = new ArrayList<>();
        // Passes null to getProviders; the filter keeps only the provider with providerId, and
        // flatMap turns that provider's banks into separate emissions.
        interactor.getProviders(null)
                .subscribeOn(ioScheduler)
                .observeOn(observeScheduler)
                .filter((Predicate<Provider>) provider -> matchesProvider(provider))
                .flatMap((Function) ((Function<Provider, Observable>) provider -> banksOf(provider)))
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object bank) {
                        addBank((Bank) bank);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoadingDialog();
                        throwable.printStackTrace();
                        handleError(throwable);
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                        // When no bank was collected, for example because no provider matched,
                        // only the dialog is hidden and the view gets no items.
                        if (adapter != null && banks.size() != 0) {
                            adapter.showItems(toCards(banks), BankLinkPresenter.this);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) { }

                    public void addBank(Bank bank) {
                        if (bank != null) {
                            banks.add(bank);
                        }
                    }
                });
    }

    private boolean matchesProvider(Provider provider) throws Exception {
        return provider.id == providerId;
    }

    private Observable banksOf(Provider provider) throws Exception {
        // Side effect: records the matched provider for buildArguments; if several providers
        // shared the id, the last one processed would be kept.
        this.provider = provider;
        return Observable.fromIterable(provider.banks);
    }

    private List<ContentInfo> toCards(List<Bank> banks) {
        List<ContentInfo> cardInfoList = new ArrayList<>(banks.size());

        for (Bank bank : banks) {
            ContentInfo contentInfo = new ContentInfo();
            contentInfo.id = bank.id;
            contentInfo.title = bank.name;
            contentInfo.imageUrl = bank.accountName;
            contentInfo.subtitle = bank.accountNumber;
            contentInfo.detailText = bank.logo;
            cardInfoList.add(contentInfo);
        }
        return cardInfoList;
    }

    private Bundle buildArguments(String accountName, String accountNumber, String bankName) {
        Long userId = null;
        String customerId = null;
        String subscriptionId = null;

        // Fields are matched by case-insensitive name; a later field with the same name overwrites
        // an earlier one, and fields with other names are ignored.
        for (ProviderField field : provider.fields) {
            if (field.name.equalsIgnoreCase("user_id")) {
                userId = toLong(field.value);
            } else if (field.name.equalsIgnoreCase("customer_id")) {
                // The value must be a String or null, or this cast throws ClassCastException; the
                // same holds for subscription_platform_id.
                customerId = (String) field.value;
            } else if (field.name.equalsIgnoreCase("subscription_platform_id")) {
                subscriptionId = (String) field.value;
            }
        }

        final Bundle args = new Bundle();
        args.putLong("provider_id", providerId);
        args.putLong("plan_id", planId);
        args.putString("acc_name", accountName);
        args.putString("acc_number", accountNumber);
        args.putString("bank_name", bankName);
        // A missing "user_id" field leaves userId null, and then no "user_id" entry is added.
        if (userId != null) {
            args.putLong("user_id", userId);
        }
        // Unlike user_id, these two keys are always written, holding null when the field was
        // absent.
        args.putString("customer_id", customerId);
        args.putString("subscription_platform_id", subscriptionId);

        if (linkViewIntent != null) {
            args.putParcelable("link_view_intent", linkViewIntent);
        }

        return args;
    }

    /**
     * Numbers are truncated by longValue, so 12.0 gives 12; anything else is parsed from its text,
     * so "42" gives 42, while non-numeric text throws NumberFormatException and a null value
     * throws NullPointerException.
     */
    private long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        } else {
            return Long.parseLong(value.toString());
        }
    }

}
