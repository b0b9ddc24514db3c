package com.zenletor.logic.presenters.creditcard;

import android.app.Activity;

import co.paystack.android.model.Card;

import com.zenletor.core.ui.ActivityPresenter;
import com.zenletor.entity.subscriptions.PlanSubscription;

/**
 * Presenter of the card payment screen: checks the card the user typed and pays the chosen plan
 * through the provider's path (Checkout or Paystack).
 */
public interface CreditCardPaymentPresenter extends ActivityPresenter<CreditCardPaymentView> {
  String getEmail();
  void setEmail(String email);
  void submitCard(Card card, String email, String cardHolderName);
  void checkout(Card card, PlanSubscription.Paystack.Subscription.User user);
  void payWithPaystack(Activity activity, Card card, PlanSubscription.Paystack.Subscription.User user);
}
