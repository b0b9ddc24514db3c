/*
 * Dagger factory that creates a new ApplicationIntentFactory on each get(), using the Application
 * its provider returns at that moment.
 */
package com.zenletor.deeplink;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationIntentFactoryProvider implements Factory<ApplicationIntentFactory>{
  private final Provider<Application> applicationProvider;

  public ApplicationIntentFactoryProvider(Provider<Application> applicationProvider){

    super();
    this.applicationProvider = applicationProvider;
    return;
  }

  @Override
  public ApplicationIntentFactory get(){
    // The Application provider is called on every get(), not in the constructor.
    return new ApplicationIntentFactory(this.applicationProvider.get());
  }

  /**
   * Static creation point equivalent to the constructor; it stores the provider without calling
   * it.
   */
  public static ApplicationIntentFactoryProvider create(Provider<Application> applicationProvider){
    return new ApplicationIntentFactoryProvider(applicationProvider);
  }
}
