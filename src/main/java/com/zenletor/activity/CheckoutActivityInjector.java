/*
 * Writes a Picasso loader and a Billing object into a CheckoutActivity's fields; injectBus is the
 * method that stores the Billing as billingConfig.
 */
package com.zenletor.activity;

import com.squareup.picasso.Picasso;

import org.solovyev.android.checkout.Billing;

public final class CheckoutActivityInjector {
  public static void injectPicasso(CheckoutActivity instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectBus(CheckoutActivity instance, Billing billingConfig) {
    instance.billingConfig = billingConfig;
  }
}
