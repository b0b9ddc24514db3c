/*
 * Builds the Cast framework options from mutable static settings. castOptions reads the Settings
 * fields when it is called and wraps the notification actions and target activity in
 * NotificationOptions. It nests those in CastMediaOptions with the expanded controller class, then
 * sets the receiver application id from BuildConfig. getCastOptions simply delegates to
 * castOptions. Any change to Settings must happen before the framework asks for options, because
 * the built objects keep the values read at that moment.
 */
package com.zenletor.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CastOptionsProvider implements OptionsProvider {

    /**
     * Shared accessor instance; its getters and setters work on static fields, so every instance
     * sees the same values.
     */
    public static final Settings Settings = new Settings(null);

    public static final class Settings {
        private Settings() {
        }

        private static String targetActivityClassName;

        public final String getTargetActivityClassName() {
            return targetActivityClassName;
        }

        public final void setTargetActivityClassName(String value) {
            // A null value is rejected with an exception, so these fields stay non-null once the
            // static block has run.
            Intrinsics.checkParameterIsNotNull(value, "<set-?>");
            targetActivityClassName = value;
        }

        private static String expandedControllerActivityClassName;

        public final String getExpandedControllerActivityClassName() {
            return expandedControllerActivityClassName;
        }

        public final void setExpandedControllerActivityClassName(String value) {
            Intrinsics.checkParameterIsNotNull(value, "<set-?>");
            expandedControllerActivityClassName = value;
        }

        private static List<String> notificationActionButtons;

        public final List<String> getNotificationActionButtons() {
            return notificationActionButtons;
        }

        public final void setNotificationActionButtons(List<String> value) {
            Intrinsics.checkParameterIsNotNull(value, "<set-?>");
            notificationActionButtons = value;
        }

        private static int[] notificationCompatButtonAction;

        public final int[] getNotificationCompatButtonAction() {
            return notificationCompatButtonAction;
        }

        public final void setNotificationCompatButtonAction(int[] value) {
            Intrinsics.checkParameterIsNotNull(value, "<set-?>");
            notificationCompatButtonAction = value;
        }

        static {
            // Both activity names default to ExpandedControlsActivity, so the notification and the
            // expanded controller open the same screen unless a setter changes one of them.
            String name = ExpandedControlsActivity.class.getName();
            Intrinsics.checkExpressionValueIsNotNull(name, "ExpandedControlsActivity::class.java.name");
            targetActivityClassName = name;
            name = ExpandedControlsActivity.class.getName();
            Intrinsics.checkExpressionValueIsNotNull(name, "ExpandedControlsActivity::class.java.name");
            expandedControllerActivityClassName = name;

            // Action order matters here, because the compact view indices in
            // notificationCompatButtonAction point into this list.
            notificationActionButtons = CollectionsKt.listOf("com.google.android.gms.cast.framework.action.REWIND",
                    "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                    "com.google.android.gms.cast.framework.action.FORWARD",
                    "com.google.android.gms.cast.framework.action.STOP_CASTING");
            // These are indices into the action list above: 1 selects TOGGLE_PLAYBACK and 3
            // selects STOP_CASTING for the compact notification view.
            notificationCompatButtonAction = new int[]{1, 3};
        }

        /**
         * Public entry that only delegates to the private constructor; the marker argument is
         * ignored.
         */
        public Settings(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public CastOptions getCastOptions(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return castOptions(context);
    }

    /**
     * Can also be called directly; each call builds fresh option objects from the current Settings
     * values.
     */
    public final CastOptions castOptions(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        NotificationOptions notificationOptions =
            new NotificationOptions.Builder()
        .setActions(Settings.getNotificationActionButtons(), Settings.getNotificationCompatButtonAction())
        .setTargetActivityClassName(Settings.getTargetActivityClassName())
        .build();

    // The notification options built above are carried inside the media options, which also name
    // the expanded controller activity.
    CastMediaOptions mediaOptions =
        new CastMediaOptions.Builder()
    .setNotificationOptions(notificationOptions)
        .setExpandedControllerActivityClassName(Settings.getExpandedControllerActivityClassName())
        .build();

    CastOptions options =
        new CastOptions.Builder()
    .setReceiverApplicationId(BuildConfig.CAST_RECEIVER_ID)
    .setCastMediaOptions(mediaOptions)
        .build();
        // Throws an exception if the builder returned null, so callers always get a non-null
        // CastOptions.
        Intrinsics.checkExpressionValueIsNotNull(options, "CastOptions.Builder()\n  \u2026\n                .build()");
        return options;
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // No extra session providers are supplied; the context is still checked for null first.
        return null;
    }
}
