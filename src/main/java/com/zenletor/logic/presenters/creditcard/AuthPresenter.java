package com.zenletor.logic.presenters.creditcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.paystack.android.Paystack;
import co.paystack.android.PaystackSdk;
import co.paystack.android.Transaction;
import co.paystack.android.model.Card;
import co.paystack.android.model.Charge;

import com.zenletor.core.logging.AppLog;
import com.zenletor.core.ui.UserSession;
import com.zenletor.entity.subscriptions.Plan;
import com.zenletor.entity.subscriptions.PlanSubscription;
import com.zenletor.entity.subscriptions.Provider;
import com.zenletor.entity.subscriptions.ProviderField;
import com.zenletor.entity.subscriptions.SubscriptionResponse;
import com.zenletor.logic.ProviderRepository;
import com.zenletor.logic.R;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.PaystackApi;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.presenters.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Presenter of the card payment screen: loads the provider and plan chosen at checkout, checks the
 * card, keeps the payment email with the provider, and pays the plan through the provider's path.
 * Checkout posts the card subscription to the server, which answers with its 3-D Secure page;
 * Paystack opens a transaction, charges the card through the Paystack SDK, verifies the charge and
 * then posts the subscription. The plan is shown as bought only when the server says it is active.
 */
public class AuthPresenter extends BasePresenter<CreditCardPaymentView> implements CreditCardPaymentPresenter {

    private final UserSession userSession;
    private final MainApi mainApi;
    private final ProfileApi profileApi;
    private final PaystackApi paystackApi;
    private final ProviderRepository providerRepository;
    private final UserSubscriptionCache subscriptionCache;
    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private long providerId, planId;
    private String countryCode;
    private Intent linkViewIntent;
    private Provider provider;
    private Plan plan;
    private String email;
    private String cardHolderName;

    public AuthPresenter(UserSession userSession, MainApi mainApi, ProfileApi profileApi, PaystackApi paystackApi,
                         ProviderRepository providerRepository, UserSubscriptionCache subscriptionCache,
                         Scheduler ioScheduler, Scheduler uiScheduler) {
        this.userSession = userSession;
        this.mainApi = mainApi;
        this.profileApi = profileApi;
        this.paystackApi = paystackApi;
        this.providerRepository = providerRepository;
        this.subscriptionCache = subscriptionCache;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
    }

    /**
     * Reads the bundle CheckoutActivity hands on (CheckoutPresenter.createArgs) and loads the provider.
     */
    @Override
    public void attachView(CreditCardPaymentView view, Bundle bundle) {
        super.attachView(view, bundle);
        if (bundle != null) {
            providerId = bundle.getLong("provider_id");
            planId = bundle.getLong("plan_id");
            countryCode = bundle.getString("country_code");
            linkViewIntent = bundle.getParcelable("link_view_intent");
        }
        showLoadingDialog();
        disposables.add(providerRepository.getProviders(countryCode)
                .filter(candidate -> candidate.id == providerId)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(this::showProvider, this::onLoadError, this::hideLoadingDialog));
    }

    private void showProvider(Provider loaded) {
        hideLoadingDialog();
        provider = loaded;
        plan = null;
        if (loaded.plans != null) {
            for (Plan candidate : loaded.plans) {
                if (candidate.id == planId) {
                    plan = candidate;
                }
            }
        }
        if (adapter != null) {
            adapter.onProviderFieldsLoaded(loaded.fields != null ? loaded.fields : new ArrayList<>(), loaded.name);
        }
    }

    private void onLoadError(Throwable error) {
        hideLoadingDialog();
        handleError(error);
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Checks the card, then stores the email with the provider (and in the session, where the view
     * reads it back) before the view takes the card on to the provider's payment path.
     */
    @Override
    public void submitCard(Card card, String email, String cardHolderName) {
        if (adapter == null) {
            return;
        }
        if (!card.validNumber()) {
            adapter.showErrorMessage(R.string.card_number_invalid);
            return;
        }
        if (!card.validExpiryDate()) {
            adapter.showErrorMessage(R.string.paystack_card_expiration_error);
            return;
        }
        if (!card.validCVC()) {
            adapter.showErrorMessage(R.string.card_security_invalid);
            return;
        }
        this.email = email;
        this.cardHolderName = cardHolderName;
        Observable<Boolean> saved;
        if ("paystack".equals(provider.name)) {
            saved = profileApi.updatePaystackEmail(new PlanSubscription.Paystack.Email.Body(email))
                    .map(reply -> reply.data.getData().getStatus());
        } else if ("checkout".equals(provider.name)) {
            saved = profileApi.updateCheckoutEmail(new PlanSubscription.Checkout.Email.Body(email))
                    .map(reply -> reply.data.getData().getStatus());
        } else {
            saved = Observable.just(true);
        }
        showProgressDialog(R.string.subscription_progress);
        disposables.add(saved
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(ok -> {
                    hideLoadingDialog();
                    if (!ok) {
                        showPaymentError(null);
                        return;
                    }
                    userSession.setEmail(email);
                    if (adapter != null) {
                        adapter.processCardPayment(card);
                    }
                }, this::onPaymentError));
    }

    /**
     * Posts the card subscription; the server answers with the page that completes the payment.
     */
    @Override
    public void checkout(Card card, PlanSubscription.Paystack.Subscription.User user) {
        Map<String, Object> body = subscriptionBody(user);
        body.put("name", cardHolderName != null ? cardHolderName : card.getName());
        body.put("email", user.getEmail());
        body.put("is_new_card", true);
        showProgressDialog(R.string.subscription_progress);
        disposables.add(mainApi.subscribeWithMap(body)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(this::onCheckoutAnswered, this::onPaymentError));
    }

    private void onCheckoutAnswered(SubscriptionResponse response) {
        hideLoadingDialog();
        if (response.redirectUrl != null && !response.redirectUrl.isEmpty()) {
            if (adapter != null) {
                adapter.openPaymentVerification(response.redirectUrl, plan.duration, plan.period, linkViewIntent);
            }
        } else if ("true".equals(response.enrolled)) {
            onSubscribed(plan.duration, plan.period);
        } else {
            showPaymentError(response.message);
        }
    }

    /**
     * Opens a Paystack transaction for the plan's price, charges the card in it, verifies the
     * charge and posts the subscription under the transaction's reference.
     */
    @Override
    public void payWithPaystack(Activity activity, Card card, PlanSubscription.Paystack.Subscription.User user) {
        if (!PaystackSdk.isSdkInitialized()) {
            PaystackSdk.initialize(activity.getApplicationContext());
        }
        // Paystack takes amounts in the currency's smallest unit.
        int amount = Math.round(plan.price * 100);
        String reference = userSession.getToken().id + "-" + plan.id + "-" + System.currentTimeMillis();
        PlanSubscription.Paystack.Transaction.Initialize.Body body = new PlanSubscription.Paystack.Transaction.Initialize.Body(
                reference, String.valueOf(amount), plan.productId != null ? plan.productId : "", user.getEmail(),
                true, false, new ArrayList<>(Collections.singletonList("card")));
        showProgressDialog(R.string.subscription_progress);
        disposables.add(paystackApi.initializeTransaction(body)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(response -> {
                    if (!response.getStatus() || response.getData() == null) {
                        hideLoadingDialog();
                        showPaymentError(response.getMessage());
                        return;
                    }
                    Charge charge = new Charge()
                            .setCard(card)
                            .setEmail(user.getEmail())
                            .setAmount(amount)
                            .setCurrency(provider.currency)
                            .setAccessCode(response.getData().getAccess_code())
                            .setReference(response.getData().getReference());
                    PaystackSdk.chargeCard(activity, charge, new Paystack.TransactionCallback() {
                        @Override
                        public void onSuccess(Transaction transaction) {
                            verifyCharge(transaction.getReference(), user);
                        }

                        @Override
                        public void beforeValidate(Transaction transaction) {
                        }

                        @Override
                        public void onError(Throwable error, Transaction transaction) {
                            onPaymentError(error);
                        }
                    });
                }, this::onPaymentError));
    }

    private void verifyCharge(String reference, PlanSubscription.Paystack.Subscription.User user) {
        disposables.add(paystackApi.verifyTransaction(reference)
                .flatMap(verified -> {
                    if (!verified.getStatus() || verified.getData() == null || !"success".equals(verified.getData().getStatus())) {
                        throw new IllegalStateException(verified.getMessage());
                    }
                    Map<String, Object> body = subscriptionBody(user);
                    body.put("txnRef", reference);
                    body.put("status", verified.getData().getStatus());
                    return mainApi.subscribeViaPaystack(body);
                })
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(subscription -> {
                    hideLoadingDialog();
                    if (subscription.getRedirectUrl() != null && !subscription.getRedirectUrl().isEmpty()) {
                        if (adapter != null) {
                            adapter.openPaymentVerification(subscription.getRedirectUrl(), plan.duration, plan.period, linkViewIntent);
                        }
                    } else if (subscription.is_active()) {
                        onSubscribed((int) subscription.getPlan_duration(), subscription.getPlan_period());
                    } else {
                        showPaymentError(subscription.getMessage());
                    }
                }, this::onPaymentError));
    }

    /**
     * The provider's own ids for the user and platform, with the plan and the payer.
     */
    private Map<String, Object> subscriptionBody(PlanSubscription.Paystack.Subscription.User user) {
        Map<String, Object> body = new HashMap<>();
        if (provider.fields != null) {
            for (ProviderField field : provider.fields) {
                if (field.value != null && ("user_id".equals(field.name) || "customer_id".equals(field.name)
                        || "subscription_platform_id".equals(field.name))) {
                    body.put(field.name, field.value);
                }
            }
        }
        body.put("plan_id", plan.id);
        body.put("user", user);
        return body;
    }

    /**
     * A paid plan: the cached subscription is dropped so the next read asks the server.
     */
    private void onSubscribed(int planDuration, String planPeriod) {
        subscriptionCache.clearCache();
        if (adapter != null) {
            adapter.launchPlanActivity(planDuration, planPeriod, linkViewIntent);
        }
    }

    private void onPaymentError(Throwable error) {
        AppLog.error(error);
        hideLoadingDialog();
        showPaymentError(error.getMessage());
    }

    private void showPaymentError(String message) {
        if (adapter != null) {
            adapter.showPaymentError(message != null && !message.isEmpty() ? message : activity != null
                    ? activity.getString(R.string.error_subscription_message) : "");
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        disposables.clear();
        super.onActivityDestroyed(activity);
    }
}
