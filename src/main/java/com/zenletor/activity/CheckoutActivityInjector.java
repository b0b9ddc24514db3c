package com.zenletor.activity;

import com.f.a.u;

import org.c.a.a.f_2;

public final class CheckoutActivityInjector {
  public static void injectPicasso(CheckoutActivity instance, u picasso) {
    instance.picasso = picasso;
  }

  public static void injectBus(CheckoutActivity instance, f_2 billingConfig) {
    instance.billingConfig = billingConfig;
  }
}
