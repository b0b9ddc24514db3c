/*
 * Drives a checkout screen for one plan of one payment provider. attachView reads the provider id,
 * plan id, country code and an optional intent from a bundle, then loads the country's providers
 * on the io scheduler and keeps the one whose id matches. showProvider stores that provider and
 * its matching plan and pushes their details to the view. Later calls depend on that stored state:
 * onStop needs the plan's product id, and onDestroy hands a non-empty phone number to onError.
 * onError uses the provider's fields and the plan id to send a subscription request, whose outcome
 * reaches the view on the ui scheduler.
 */
package com.zenletor.logic.presenters;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.ui.UserSession;
import com.zenletor.core.ui.billing.PlaybackPresenter;
import com.zenletor.core.ui.billing.PlaybackView;
import com.zenletor.entity.SubscriptionMtnData;
import com.zenletor.entity.subscriptions.Plan;
import com.zenletor.entity.subscriptions.PlanSubscription;
import com.zenletor.entity.subscriptions.Provider;
import com.zenletor.entity.subscriptions.ProviderField;
import com.zenletor.entity.subscriptions.SubscriptionResponse;
import com.zenletor.logic.ProviderRepository;
import com.zenletor.logic.R;
import com.zenletor.logic.api.MainApi;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Scheduler;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.IOException;

public class CheckoutPresenter extends BasePresenter<PlaybackView> implements PlaybackPresenter {

    private final UserSession userManager;
    private final MainApi subscriptionRepository;

    private final ProviderRepository providerRepository;
    private final Scheduler uiScheduler;
    private final Scheduler ioScheduler;
    /**
     * Optional. createArgs writes it only when non-null, so reading such a bundle back yields
     * null. It is passed unchanged into the state bundles built in onStart, onPause, onResume and
     * onStop.
     */
    private Intent linkViewIntent;
    private final Application application;
    /**
     * Both stay 0 when attachView gets a null bundle, so the provider filter then looks for id 0
     * and findPlan looks for plan id 0.
     */
    private long providerId, planId;
    private String countryCode;
    /**
     * provider and plan are set together by showProvider and stay null until a matching provider
     * has arrived. onStop and onError read them.
     */
    private Provider provider;
    private Plan plan;

    public CheckoutPresenter(UserSession userManager, ProviderRepository providerRepository,
                                  MainApi handler, Scheduler ioScheduler,
                                  Scheduler uiScheduler, Application application) {
        this.userManager = userManager;
        this.providerRepository = providerRepository;
        this.subscriptionRepository = handler;
        this.uiScheduler = uiScheduler;
        this.ioScheduler = ioScheduler;
        this.application = application;
    }

    @Override
    public void attachView(PlaybackView fragmentAdapter, Bundle bundle) {
        super.attachView(fragmentAdapter, bundle);
        if (bundle != null) {
            providerId = bundle.getLong("provider_id");
            planId = bundle.getLong("plan_id");
            countryCode = bundle.getString("country_code");
            linkViewIntent = bundle.getParcelable("link_view_intent");
        }
        // The view is paused before loading starts; onActivityStopped resumes it.
        fragmentAdapter.pause();
        loadProvider();
    }


    @Override
    public void onActivityStopped(Activity activity) {
        if (adapter != null)
            adapter.resume();
    }

    private void loadProvider() {
        showLoadingDialog();

        // Shows a loading dialog, fetches on the io scheduler and runs the filter on the ui
        // thread. A match goes to showProvider, an error to handleLoadError and completion to
        // hideLoadingDialog, so the dialog is closed whichever way the stream ends.
        providerRepository.getProviders(countryCode)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .filter((Predicate<Provider>) provider -> isSelectedProvider(provider))
                .subscribe((Consumer<Provider>) provider -> showProvider(provider), (Consumer<Throwable>) e -> handleLoadError(e),
                        (Action) () -> hideLoadingDialog());
    }

    private boolean isSelectedProvider(Provider provider) throws Exception {
        return provider.id == providerId;
    }

    /**
     * If several providers share the selected id, each passes the filter, and the last one
     * delivered overwrites provider and plan.
     */
    private void showProvider(Provider newProvider) throws Exception {
        hideLoadingDialog();
        plan = findPlan(newProvider);
        provider = newProvider;

        if (adapter != null) {
            adapter.showTrack(newProvider.displayName, newProvider.description, newProvider.logo, 16);
            // The price label is the currency symbol followed directly by the price's string form,
            // with no space between them.
            adapter.showStream(plan.duration, plan.period, newProvider.currencySymbol + plan.price);
        }
    }

    private void handleLoadError(Throwable e) throws Exception {
        hideLoadingDialog();
        handleError(e);
    }

    /**
     * Linear scan that returns the first plan whose id equals planId, or null when none matches.
     */
    private Plan findPlan(Provider provider) {
        for (Plan plan : provider.plans) {
            if (plan.id == planId)
                return plan;
        }

        return null;
    }


    @Override
    public void onStart() {
        // PaymentProviderPresenter.createArgs takes no plan id, so only the provider, country and
        // intent are saved here.
        if (adapter != null)
            adapter.saveState(PaymentProviderPresenter.createArgs(providerId, countryCode, linkViewIntent));
    }

    @Override
    public void onPause() {
        if (adapter != null)
            adapter.restoreState(ProviderPresenter.argsFromIntent(linkViewIntent));
    }

    @Override
    public void onResume() {
        if (adapter != null)
            adapter.initialize(createArgs(providerId, planId, countryCode, linkViewIntent));
    }

    /**
     * Assumes showProvider has already run and that a token exists, because plan and getToken()
     * are dereferenced without checks.
     */
    @Override
    public void onStop() {
        if (adapter != null) {
            Bundle bundle = createArgs(providerId, planId, countryCode, linkViewIntent);
            long token = userManager.getToken().id;
            AppLog.debug("Google Pay product_id = " + plan.productId);
            adapter.playContent(bundle, token, plan.productId);
        }
    }

    @Override
    public void onDestroy() {
        // A non-empty phone number starts the subscription through onError; a null or empty number
        // only hides the progress.
        String offlineNumber = userManager.getUser().phoneInfo.getPhoneNumber();
        if (offlineNumber != null && !offlineNumber.isEmpty())
            onError(offlineNumber);

        else if (adapter != null) {
            adapter.hideProgress();
        }
    }

    /**
     * Builds and sends a subscription request: the phone number, the provider's user_id and
     * subscription_platform_id field values and the plan id go into SubscriptionMtnData, and a
     * progress dialog stays up until either callback dismisses it.
     */
    @Override
    public void onError(String phoneNumber) {
        try {
            // Long.parseLong accepts an optional leading sign but no spaces or other separators.
            // Such input goes to the NumberFormatException handler before any dialog is shown.
            Long telephoneNumber = Long.parseLong(phoneNumber);

            String userId = "";
            String subScribeKey = "";
            // When a field name appears more than once, the last match wins. A missing field
            // leaves its string empty.
            if (provider.fields != null) {
                for (ProviderField field :
                     provider.fields) {
                    if(field.name.equals("user_id"))
                        userId = field.value.toString();
                    else if(field.name.equals("subscription_platform_id"))
                        subScribeKey = field.value.toString();
                }
            }
            // Parsing through double accepts text such as "12.0", which becomes 12. An empty
            // string throws NumberFormatException.
            int providerUserId = (int) Double.parseDouble(userId);
            // Integer.parseInt takes whole-number text only, so "3" works while "3.0" or "" throws
            // NumberFormatException.
            int subscriptionPlatformId = Integer.parseInt(subScribeKey);
            // plan.id is narrowed to int here.
            SubscriptionMtnData subscriptionData = new SubscriptionMtnData(providerUserId, (int) plan.id, subscriptionPlatformId, telephoneNumber);

            if (adapter != null) {
                DialogData dialogData = new DialogData(DialogData.Type.PROGRESS);
                dialogData.setMessageResId(R.string.subscription_progress);
                adapter.showDialog(dialogData);
            }

            subscriptionRepository.subscribe(subscriptionData)
                    .subscribeOn(ioScheduler)
                    .observeOn(uiScheduler)
                    .subscribe(
                            (Consumer<SubscriptionResponse>) response -> onSubscribed(response),
                            (Consumer<Throwable>) throwable -> onSubscribeError(throwable)
                    );
        }
        catch(NumberFormatException ex){
            // Both handlers log the exception and show its message. Any other failure in the try
            // block, such as reading fields from a null provider, takes the second handler.
            AppLog.error(ex);
            if (adapter != null) {
                adapter.showError(ex.getMessage());
            }
        } catch (Exception e){
            AppLog.error(e);
            if (adapter != null)
                adapter.showError(e.getMessage());
        }
    }

    /**
     * On success the view dismisses the loading dialog and is released; the response itself is not
     * read.
     */
    private void onSubscribed(SubscriptionResponse response) throws Exception {
        if (adapter != null) {
            adapter.dismissLoading();
            adapter.release();
        }
    }

    private void onSubscribeError(Throwable throwable) throws Exception {
        if (adapter != null) {
            adapter.dismissLoading();
            // message ends up as one of four values: the exception's getMessage(), the HTTP
            // message() for 500, 503 or 504, the first validation message, or empty.
            String message ="";
            try {
                // A throwable that is not an HttpException fails this cast. The ClassCastException
                // is logged, and the view is shown an empty message.
                HttpException httpException = (HttpException)throwable;
                message = httpException.getMessage();
                // For 500, 503 and 504 the message comes from message(); for other codes it comes from
                // the first validation error in the JSON error body.
                switch (httpException.code()){
                    case 500:
                        message = httpException.message();
                        break;
                    case 503:
                    case 504:
                        message = httpException.message();
                        break;
                    default:
                        if(httpException.response().errorBody()!=null)
                        {
                            // Reading the body can throw IOException. Any failure after
                            // getMessage() leaves message at that value. For example, a 422
                            // response whose first validation error lists "X" first shows "X".
                            String errorBody = httpException.response().errorBody().string();
                            GsonBuilder builder = new GsonBuilder();
                            Gson gson = builder.create();
                            PlanSubscription.Response subscriptionResponse = gson.fromJson(errorBody, new TypeToken<PlanSubscription.Response>() {}.getType());
                            // A missing error object or an empty validation list ends up in the
                            // NullPointerException or IndexOutOfBounds path; both are
                            // caught here.
                            PlanSubscription.Paystack.Transaction.Initialize.ValidationError validationError = subscriptionResponse.getError().getValidation_errors().get(0);
                            message = validationError.getMessage().get(0);
                        }
                }
            }catch (IOException ex){
                AppLog.error(ex);
            }catch (NullPointerException ex){
                AppLog.error(ex);
            }catch (ClassCastException ex){
                AppLog.error(ex);
            }catch (IndexOutOfBoundsException ex){
                AppLog.error(ex);
            }catch (JsonSyntaxException ex){
                AppLog.error(ex);
            }
            adapter.showError(message);
        }
    }


    /**
     * Writes exactly the keys attachView reads, so a bundle built here restores the same ids,
     * country and intent. The intent key is omitted when the intent is null.
     */
    public static Bundle createArgs(long providerId, long planId, String countryCode, Intent linkViewIntent) {
        Bundle bundle = new Bundle();
        bundle.putLong("provider_id", providerId);
        bundle.putLong("plan_id", planId);
        bundle.putString("country_code", countryCode);
        if (linkViewIntent != null) {
            bundle.putParcelable("link_view_intent", linkViewIntent);
        }
        return bundle;
    }
}
