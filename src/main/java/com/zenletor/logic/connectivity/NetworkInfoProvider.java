/*
 * Tracks whether the backend is reachable by asking the MainApi for a geo location whenever the
 * device's network changes. On Lollipop and later a NetworkCallback triggers the check; on older
 * releases a CONNECTIVITY_ACTION broadcast does, and the constructor also runs one check itself.
 * performCheck cancels any running check, waits the given delay on a new-thread scheduler and maps
 * the reply to an InternetConnectivityEvent. That event reaches onConnectivityChanged on the main
 * thread, which records it in two static volatile flags and publishes it. The flags are shared by
 * every instance and are read through the Companion.
 */
package com.zenletor.logic.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.analytics.EventProperties;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.logging.EventLogger;
import com.zenletor.core.util.NetworkUtils;
import com.zenletor.entity.Data;
import com.zenletor.entity.Location;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.event.InternetConnectivityEvent;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Checks internet connectivity against the backend and publishes an {@link InternetConnectivityEvent}
 * whenever the network state changes.
 */
public final class NetworkInfoProvider {

    /**
     * Set true when each check starts and cleared only by onConnectivityChanged. It is static, so
     * any instance's check changes what Companion.isChecking reports.
     */
    private static volatile boolean checkInProgress = false;
    /**
     * Starts true, so isConnected reports connected until the first check ends.
     */
    private static volatile boolean connectedFlag = true;

    private final Context                context;
    private final MainApi         mobileService;
    private final Scheduler              scheduler;
    private final AnalyticsTracker       analytics;
    /**
     * Assigned only in the Lollipop branch, so it stays null on older releases.
     */
    private       ConnectivityManager    connectivityManager;
    /**
     * Holds the subscription of the latest check, so that the next call to performCheck can
     * dispose it.
     */
    private       Disposable             checkDisposable;


    public NetworkInfoProvider(Context context, MainApi mobileService, AnalyticsTracker analyticsManager) {
        this.context = context;
        this.mobileService = mobileService;
        analytics = analyticsManager;
        // Checks and the API call both subscribe on this scheduler, which gives each subscription
        // its own thread.
        scheduler = Schedulers.newThread();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing or non-ConnectivityManager service yields null, and the registration below
            // is then skipped.
            connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
            // A request with several transport types matches a network that has any one of them:
            // cellular, Wi-Fi or Ethernet.
            NetworkRequest builder = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                    .build();

            // Losing or gaining a network both start an immediate check, so a burst of changes
            // leaves only the last check running.
            ConnectivityManager.NetworkCallback networkCallbackRef = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onLost(Network network) {
                    performCheck(0);
                }

                @Override
                public void onAvailable(Network network) {
                    performCheck(0);
                }
            };

            if (connectivityManager != null) {
                connectivityManager.registerNetworkCallback(builder, networkCallbackRef);
            }
        } else {
            BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    performCheck(0);
                }
            };

            context.registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // Runs on every release, so the flags are updated soon after construction without waiting
        // for a network change.
        performCheck(0);
    }

    /**
     * delay is in milliseconds. A value of 0 marks a first attempt and any other value marks a
     * retry, which changes how a failure is handled below.
     */
    private void performCheck(long delay) {
        AppLog.debug("NetworkInfoProvider network check started. Delayed " + delay);
        try {
            // After disposal the earlier check can no longer call onConnectivityChanged. This
            // includes a pending 8000 ms retry, which a new network event cancels.
            if (checkDisposable != null && !checkDisposable.isDisposed()) {
                checkDisposable.dispose();
            }
        } catch (Exception e) {
            AppLog.warn(e);
        }
        checkInProgress = true;
        // just(delay) only starts the chain on the scheduler. delay() then postpones the API call
        // by that many milliseconds.
        checkDisposable = Observable.just(delay).subscribeOn(scheduler)
                .delay(delay, TimeUnit.MILLISECONDS)
                .flatMap((Function<Long, Observable<Data<Location>>>) it -> {
                    return mobileService.getGeoLocation().subscribeOn(scheduler);
                })
                .map((Function<Data, InternetConnectivityEvent>) it -> {
                    // The first argument is true exactly when the reply carries non-null data. The
                    // second comes from the device's own network state via NetworkUtils.
                    boolean connectedByGPS = it.data != null;
                    return new InternetConnectivityEvent(connectedByGPS, NetworkUtils.isNetworkAvailable(context));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<InternetConnectivityEvent>) event -> {
                    // Because of observeOn, flag updates and event.publish happen on the Android
                    // main thread.
                    onConnectivityChanged(event);
                }, (e) -> {
                    EventProperties properties = new EventProperties();
                    properties.put("error", e.getMessage() != null ? e.getMessage() : "unknown error");
                    properties.put("class", "networkInfoProvider");
                    // isRetry is true for the 8000 ms retry and also for refresh's 1000 ms delay.
                    properties.put("isRetry", delay != 0);
                    analytics.trackEvent("Network.Failed", "network", properties);
                    AppLog.warnf("NetworkInfoProvider Internet Connection Status error:", e);
                    // An immediate check that failed is retried once after a delay
                    if (delay == 0) {
                        AppLog.debug("NetworkInfoProvider Delayed check scheduled:");
                        // This call passes a nonzero delay, so if it also fails it takes the else
                        // branch and reports not connected instead of scheduling again.
                        performCheck(8000);
                    } else {
                        onConnectivityChanged(new InternetConnectivityEvent(false, NetworkUtils.isNetworkAvailable(context)));
                    }
                });
    }

    /**
     * Records the result in connectedFlag, publishes the event and logs it. It clears
     * checkInProgress last, so isChecking stays true until publishing has finished.
     */
    private void onConnectivityChanged(InternetConnectivityEvent event) {
        String connectivityState;

        if (event.isConnected()) {
            connectedFlag = true;
            connectivityState = "Successful";
        } else {
            connectedFlag = false;
            connectivityState = "UnSuccessful";
        }
        AppLog.debug("NetworkInfoProvider Internet Connection Status: " + connectivityState);
        event.publish();
        EventLogger.INSTANCE.logNetworking(event.toString());
        checkInProgress = false;
    }

    /**
     * With a 1000 ms delay, a failed refresh skips the 8000 ms retry and reports not connected at
     * once.
     */
    public void refresh() {
        performCheck(1000);
    }

    /**
     * Static shortcut to the last check's result, usable without an instance.
     */
    public static boolean isConnected() {
        return Companion.isConnected();
    }


    /**
     * Holds no state of its own: each method reads the outer static flags or queries the system
     * directly.
     */
    public static final class Companion {

        private Companion() {
        }

        /**
         * Returns true if currently a check operation is ongoing.
         */
        public boolean isChecking() {
            return checkInProgress;
        }

        /**
         * Returns the result of the most recent connectivity check.
         */
        public boolean isConnected() {
            return connectedFlag;
        }

        /**
         * Returns the device's current network state.
         */
        public boolean hasInternet(Context context) {
            return NetworkUtils.isNetworkAvailable(context);
        }

        /**
         * Returns true when the device's active network is a mobile (cellular) one.
         */
        public boolean isMobileNetwork(Context context) {
            // A null manager or no active network gives false rather than an exception.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
        }

        /**
         * Returns true when the device reports no network while the last check succeeded.
         */
        public boolean isOffline(Context context) {
            // Example: the device reports no network and the last check succeeded, so this is
            // true. Once a later check stores false in connectedFlag, the same device state gives
            // false.
            return  !hasInternet(context) && NetworkInfoProvider.Companion.isConnected();
        }
    }

    /**
     * The single Companion instance through which the static flags are read.
     */
    public static final NetworkInfoProvider.Companion Companion = new NetworkInfoProvider.Companion();
}
