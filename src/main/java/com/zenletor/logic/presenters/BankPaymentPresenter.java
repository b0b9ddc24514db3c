/*
 * Drives a bank subscription form. attachView loads user, plan, customer, bank and provider values
 * from its arguments and prefills country and phone, taken either from the stored user profile or,
 * when READ_PHONE_STATE is granted, from the country CountryManager reports. validate rejects
 * empty input and the user's own stored number. purchase builds a PhoneInfo, shows a progress
 * dialog and posts a parameter map through MainApi. isSubmitting allows one request at a time and
 * is cleared in both the response and the error callback.
 */
package com.zenletor.logic.presenters;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.model.PhoneInfo;
import com.zenletor.core.model.User;
import com.zenletor.core.ui.UserSession;
import com.zenletor.core.ui.billing.BillingPresenter;
import com.zenletor.core.ui.billing.BillingView;
import com.zenletor.entity.Country;
import com.zenletor.entity.subscriptions.SubscriptionResponse;
import com.zenletor.logic.CountryManager;
import com.zenletor.logic.R;
import com.zenletor.logic.api.MainApi;

import androidx.core.content.ContextCompat;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class BankPaymentPresenter extends BasePresenter<BillingView> implements BillingPresenter {
  private final UserSession userStore;
  private final MainApi bankRepository;
  private final Scheduler ioScheduler;
  private final Scheduler mainScheduler;
  private final CountryManager phoneService;
  private Context context;
  private long userId;
  private long planId;
  private String customerId;
  private String bankName;
  private long providerId;
  private String subscriptionPlatformId;
  private String accountName;
  private String accountNumber;
  private Intent linkViewIntent;
  private Country pendingCountry;
  /**
   * Starts true. onActivityResult sets it false only when a country arrives while no view is
   * attached, and the next attachView shows that country and sets it back to true.
   */
  private boolean countryDelivered = true;
  PhoneInfo phoneInfo = new PhoneInfo();
  private Country selectedCountry;
  /**
   * Guard for purchase: while it is true, further purchase calls are ignored until a response or
   * an error arrives.
   */
  boolean isSubmitting = false;

  public BankPaymentPresenter(UserSession userStore, MainApi bankRepository,
      Scheduler ioScheduler, Scheduler mainScheduler, CountryManager phoneService,
      Application context) {
    this.userStore = userStore;
    this.bankRepository = bankRepository;
    this.ioScheduler = ioScheduler;
    this.mainScheduler = mainScheduler;
    this.phoneService = phoneService;
    this.context = context;
  }

  @Override public void attachView(BillingView adapter, Bundle arguments) {
    super.attachView(adapter, arguments);
    // arguments must be non-null. An absent long key reads as 0 and an absent string key as null;
    // these values reach buildSubscriptionParams unchanged.
    userId = arguments.getLong("user_id");
    planId = arguments.getLong("plan_id");
    accountName = arguments.getString("acc_name");
    accountNumber = arguments.getString("acc_number");
    bankName = arguments.getString("bank_name");
    customerId = arguments.getString("customer_id");
    subscriptionPlatformId = arguments.getString("subscription_platform_id");
    providerId = arguments.getLong("provider_id");
    linkViewIntent = arguments.getParcelable("link_view_intent");

    // A pending country takes precedence over autofill, so a country the user picked is not
    // replaced. Without one, autofill runs only when adapter.isPending() is false.
    if (!countryDelivered && pendingCountry != null) {
      adapter.showReceipt(pendingCountry.code, pendingCountry.name);
      countryDelivered = true;
    } else if (!adapter.isPending()) {
      autoFillPhone();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A result without extras is ignored. requestCode and resultCode are not checked, so any
    // result carrying extras is read as a country.
    Bundle bundle = data != null ? data.getExtras() : null;
    if (bundle != null) {
      pendingCountry = new Country();
      pendingCountry.name = bundle.getString("country_name");
      pendingCountry.code = bundle.getString("country_code");
      if (adapter != null) {
        adapter.showReceipt(pendingCountry.code, pendingCountry.name);
      } else {
        countryDelivered = false;
      }
    }
  }

  private void autoFillPhone() {
    int checkPhoneState =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
    // The stored profile wins: with a phone number and a country, both fields are filled from the
    // user. Only otherwise, and only with READ_PHONE_STATE granted, is the country fetched; with
    // neither, the fields stay empty.
    if (userStore.getUser() != null
        && userStore.getUser().phoneInfo != null
        && userStore.getUser().phoneInfo.phoneNumber != null
        && userStore.getUser().country != null) {
      PhoneInfo phone = userStore.getUser().phoneInfo;
      Country country = userStore.getUser().country;
      if (country != null) {
        adapter.showReceipt(country.code, country.name);
      }
      adapter.showError(phone.phoneNumber);
    } else if (checkPhoneState == PackageManager.PERMISSION_GRANTED) {
      fetchCountry();
    }
  }

  private void fillPhoneNumber(String countryCode) {
    User user = userStore.getUser();
    if (user != null) {
      PhoneInfo phoneInfo = user.getPhoneInfo();
      if (phoneInfo != null) {
        // Formatting uses the stored PhoneInfo's own countryCode and phoneNumber. The result is
        // shown only when the raw stored number is non-empty and a view is attached.
        String phoneNumber = phoneService.formatNumber(phoneInfo.countryCode, phoneInfo.phoneNumber);
        if (!TextUtils.isEmpty(phoneInfo.phoneNumber) && adapter != null) {
          adapter.showError(phoneNumber);
        }
      }
    }
  }

  private void fetchCountry() {
    // Runs on a new thread and calls back on the Android main thread. On failure, onCountryError
    // still fills in the stored number.
    phoneService.observeUserCountry()
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(c -> onCountryFetched(c), throwable -> onCountryError(throwable));
  }

  private void onCountryFetched(Country country) throws Exception {
    selectedCountry = country;
    if (adapter != null) {
      adapter.showReceipt(country.code, country.name);
      fillPhoneNumber(country.code);
    }
  }

  private void onCountryError(Throwable throwable) throws Exception {
    fillPhoneNumber(null);
  }

  @Override
  public void purchase(String countryCode, String mobileNumber) {
    if (!isSubmitting) {
      isSubmitting = true;
      DialogData dialogData = new DialogData(DialogData.Type.PROGRESS);
      dialogData.setMessageResId(R.string.loading_bank);
      // phoneInfo is replaced on each accepted purchase, and submitBankSubscription reads the
      // number from this field.
      phoneInfo = phoneService.buildPhoneInfo(countryCode, mobileNumber);
      AppLog.debug("Phone: " + phoneInfo);
      adapter.showDialog(dialogData);
      submitBankSubscription();
    }
  }

  private void submitBankSubscription() {
    // buildSubscriptionParams parses subscriptionPlatformId and the phone number with
    // Long.parseLong, so a null or non-numeric value throws NumberFormatException here, before any
    // request is sent. In the chain below, the callbacks run on the Android main thread because
    // observeOn governs everything after it; subscribeOn(Schedulers.newThread()) only sets where
    // the upstream is subscribed.
    Map<String, Object> subscriptionRequest =
        buildSubscriptionParams(userId, planId, customerId, subscriptionPlatformId, bankName,
            phoneInfo.getPhoneNumber());
    // Runs on io and delivers on the main thread; the last observeOn, subscribeOn(newThread()), puts callbacks on
    // the io scheduler instead.
    bankRepository.subscribeWithMap(subscriptionRequest)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.newThread())
        .subscribe(subscriptionResponse -> onSubscriptionResponse(subscriptionResponse),
            throwable -> onSubscriptionError(throwable));
  }

  private void onSubscriptionResponse(SubscriptionResponse subscriptionResponse)
      throws Exception {
    // Cleared before the view check, so a response that arrives with no view attached still lets a
    // later purchase go through.
    isSubmitting = false;
    if (adapter != null) {
      // the loading closes first: closing it after would close the result's alert too
      adapter.dismissLoading();
      showSubscriptionResult(subscriptionResponse);
    }
  }

  private void onSubscriptionError(Throwable throwable) throws Exception {
    isSubmitting = false;
    AppLog.debug("bank subscription error : " + throwable.toString());
    handleError(throwable);
  }

  private void showSubscriptionResult(SubscriptionResponse response) {
    // Success is recognised only by this substring in the server message. Any other message shows
    // the bank_error alert and leaves the form undismissed.
    if (response.message.contains("Subscription process initiated")) {
      adapter.dismiss();
    } else {
      DialogData dialogData = new DialogData(DialogData.Type.ALERT);
      dialogData.setMessage(context.getString(R.string.bank_error));
      adapter.showDialog(dialogData);
    }
  }

  @Override
  public boolean validate(String countryCode, String mobileNumber) {
    // For example, country code "+1" and number "555-0100" are reduced to digits and joined as
    // "15550100" before isValidNumber checks them. A pair equal to the user's stored number and
    // country code, ignoring case, is rejected.
    if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(mobileNumber)) {
      return false;
    }
    boolean isUserNumber =
        userStore.getUser() != null &&
            userStore.getUser().phoneInfo != null &&
            mobileNumber.equalsIgnoreCase(userStore.getUser().phoneInfo.phoneNumber) &&
            countryCode.equalsIgnoreCase(userStore.getUser().phoneInfo.countryCode);
    String phoneNumber = countryCode.replaceAll("\\D+", "") + mobileNumber.replaceAll("\\D+", "");
    return !isUserNumber && phoneService.isValidNumber(phoneNumber);
  }

  private Map<String, Object> buildSubscriptionParams(long userId, long planId, String customerId,
      String subscriptionPlatformId, String bankName, String mobileNumber) {
    Map<String, Object> subscriptionRequest = new HashMap<>();
    subscriptionRequest.put("user_id", userId);
    subscriptionRequest.put("plan_id", planId);
    subscriptionRequest.put("customer_id", customerId);
    subscriptionRequest.put("subscription_platform_id",
        Long.parseLong(subscriptionPlatformId));
    subscriptionRequest.put("bank", bankName);
    subscriptionRequest.put("phone", Long.parseLong(mobileNumber));
    return subscriptionRequest;
  }
}
