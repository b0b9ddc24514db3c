/*
 * Stores the given SharedPreferences in a SurveyActivity's preferences field.
 */
package com.zenletor.activity;

import android.content.SharedPreferences;

public final class SurveyActivityInjector {
  public static void injectPreferences(SurveyActivity instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
