/*
 * Starts help calls from the current screen, either by opening the phone dialer with a number or
 * by launching a call in the com.skype.raider app, and logs each attempt as a help.call analytics
 * event with the screen name and country code. The screen comes from setActivity, so it must be
 * set before any call method runs and cleared with clearActivity when the screen goes away.
 * Session lookups for login state, user name and token are also exposed here.
 */
package com.zenletor.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.analytics.EventProperties;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.LocationSource;
import com.zenletor.core.ui.UserSession;
import com.zenletor.plus.R;

public class HelpCallUtils {
    private final AnalyticsTracker analytics;
    private final LocationSource locationProvider;
    private final UserSession session;
    private final AppConfigStore helpContact;
    /**
     * The screen that receives dialer and install prompts; dialNumber, callViaSkype and
     * clearActivity all dereference it.
     */
    private Activity activity;

    public HelpCallUtils(AppConfigStore helpContact, AnalyticsTracker analytics, LocationSource locationProvider, UserSession session) {
        this.helpContact = helpContact;
        this.analytics = analytics;
        this.locationProvider = locationProvider;
        this.session = session;
    }

    public boolean isLoggedIn() {
        return session.isLoggedIn();
    }

    public String getUserName() {
        return session.getUser().getName();
    }

    /**
     * A non-null getAppVersion value is treated as the number to dial; when it is null, the value
     * of getLanguage is passed to callViaSkype instead.
     */
    public void callHelpline()
    {
        String number = this.helpContact.getAppVersion();

        if (number != null) {
            dialNumber(number);
        } else {
            callViaSkype(this.helpContact.getLanguage());
        }
    }


    /**
     * The event is logged before the dialer opens, so analytics records the attempt even if the
     * intent fails; for number "12345" the data URI is "tel:12345".
     */
    public void dialNumber(String number) {
        analytics.trackEvent("help.call",
            "help",
            new EventProperties()
                .put("type", "phone")
                .put("activity", activity.getLocalClassName())
                .put("location", locationProvider.getCountryCode())
                .put("number", number)
        );
        // ACTION_DIAL only fills in the dialer and leaves the user to place the call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(String.format("tel:%s", number)));
        activity.startActivity(intent);
    }

    /**
     * When the app is missing, it logs skype_installed false, shows an install prompt pointing to
     * the store page and returns without calling; otherwise it logs true and opens the "skype:"
     * URI with "?call" appended.
     */
    public void callViaSkype(String number) {
        Uri uri;
        if (!PackageInstallUtils.isPackageInstalled(activity, "com.skype.raider")) {
            analytics.trackEvent("help.call",
                "help",
                new EventProperties()
                    .put("type", "skype")
                    .put("activity", activity.getLocalClassName())
                    .put("location", locationProvider.getCountryCode())
                    .put("skype_installed", false)
            );
            String skypePackageUrl = PackageInstallUtils.playStoreUrl("com.skype.raider");
            PackageInstallUtils.showInstallPrompt(activity, R.string.message_us_skype, skypePackageUrl);
            return;
        }

        analytics.trackEvent("help.call",
            "help",
            new EventProperties()
                .put("type", "skype")
                .put("activity", activity.getLocalClassName())
                .put("location", locationProvider.getCountryCode())
                .put("skype_installed", true)
        );
        uri = Uri.parse(String.format("skype:%s?call", number));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Pinning the component sends the intent straight to that app's main activity, and
        // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
        intent.setComponent(new ComponentName("com.skype.raider", "com.skype.raider.Main"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public void setActivity(Activity activity) {
        AppLog.debug("Setting activity: " + activity.getLocalClassName());
        this.activity = activity;
    }

    /**
     * Reads the activity's class name for the log line before clearing the field, so the activity
     * must still be set when this is called.
     */
    public void clearActivity() {
        AppLog.debug("Removing activity: " + activity.getLocalClassName());
        this.activity = null;
    }

    public String getToken() {
        return this.session.getToken().token;
    }
}
