package com.zenletor.logic.presenters.creditcard;

import android.content.Intent;

import co.paystack.android.model.Card;

import com.zenletor.core.ui.BaseView;
import com.zenletor.entity.subscriptions.ProviderField;

import java.util.List;

/**
 * The card payment screen: shows the provider's fields, takes a checked card on to the provider's
 * payment path, and shows the outcome (3-D Secure page, subscribed dialog or error).
 */
public interface CreditCardPaymentView extends BaseView {
  void onProviderFieldsLoaded(List<ProviderField> providerFields, String providerName);
  void processCardPayment(Card card);
  void showErrorMessage(int messageResId);
  void showErrorDialog(String message);
  void launchPlanActivity(int planDuration, String planPeriod, Intent linkIntent);
  void showPaymentError(String message);
  void openPaymentVerification(String verificationUrl, int planDuration, String planPeriod, Intent linkIntent);
}
