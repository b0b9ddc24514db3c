/*
 * Static helpers that a dependency injector calls to hand AppSettingsFragment its Picasso image
 * loader, shared preferences, user session and analytics tracker. Each method passes its argument
 * unchanged to the matching setter on the fragment, so any check or side effect lives in that
 * setter.
 */
package com.zenletor.fragment;

import android.content.SharedPreferences;

import com.squareup.picasso.Picasso;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.ui.UserSession;

/**
 * Member injection helpers for {@link AppSettingsFragment}.
 */
public final class AppSettingsFragmentKt {
    public static void injectPicasso(AppSettingsFragment fragment, Picasso picasso) {
        fragment.setPicasso(picasso);
    }

    public static void injectPreferences(AppSettingsFragment fragment, SharedPreferences preferences) {
        fragment.setPreferences(preferences);
    }

    public static void injectUserSession(AppSettingsFragment fragment, UserSession userSession) {
        fragment.setUserSession(userSession);
    }

    public static void injectAnalyticsTracker(AppSettingsFragment fragment, AnalyticsTracker analyticsTracker) {
        fragment.setAnalyticsTracker(analyticsTracker);
    }
}
