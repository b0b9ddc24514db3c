/*
 * Supplies SharedPreferences: get() takes the Application from applicationProvider and passes it
 * to AppProvidesModule.provideSharedPreferences, which opens the private file named appPrefs. The
 * static provideSharedPreferences wraps that call in a null check. Android keeps one instance per
 * file name, so repeated get() calls see the same stored values.
 */
package com.zenletor.logic.di;

import android.app.Application;
import android.content.SharedPreferences;

public final class SharedPreferencesFactory implements dagger.internal.Factory<SharedPreferences> {
  private final AppProvidesModule module;
  private final javax.inject.Provider<Application> applicationProvider;

  public SharedPreferencesFactory(AppProvidesModule module,
      javax.inject.Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module, applicationProvider.get());
  }

  public static SharedPreferencesFactory create(AppProvidesModule module,
      javax.inject.Provider<Application> applicationProvider) {
    return new SharedPreferencesFactory(module, applicationProvider);
  }

  public static SharedPreferences provideSharedPreferences(
      AppProvidesModule instance,
      Application application) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideSharedPreferences(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
