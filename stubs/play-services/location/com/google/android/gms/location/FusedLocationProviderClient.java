// Stand-in for Google Play services Location (com.google.android.gms:play-services-location):
// location updates taken from Android's LocationManager, fusing the providers the request's
// priority allows (high accuracy and balanced: gps and network; low power: network; no power:
// passive) and delivering every fix any of them reports; the request's interval is the minimum
// time between fixes. Registrations are kept per callback for the whole process, as the fused
// provider does, so any client can remove a callback another client registered.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Map<LocationCallback, Registration> REGISTRATIONS = new IdentityHashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /**
     * Replaces any earlier registration of the same callback. Throws SecurityException, as the
     * LocationManager does, when the app lacks location permission.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (request == null || callback == null) {
            throw new NullPointerException("request and callback must not be null");
        }
        removeRegistration(callback);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            Registration registration = new Registration(manager, callback);
            synchronized (REGISTRATIONS) {
                REGISTRATIONS.put(callback, registration);
            }
            try {
                for (String provider : providersFor(manager, request.getPriority())) {
                    ProviderListener listener = new ProviderListener(registration);
                    registration.listeners.add(listener);
                    manager.requestLocationUpdates(provider, request.getInterval(), 0f, listener,
                            looper != null ? looper : Looper.getMainLooper());
                }
            } catch (RuntimeException e) {
                removeRegistration(callback);
                throw e;
            }
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        removeRegistration(callback);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    private static void removeRegistration(LocationCallback callback) {
        Registration registration;
        synchronized (REGISTRATIONS) {
            registration = REGISTRATIONS.remove(callback);
        }
        if (registration != null) {
            for (ProviderListener listener : registration.listeners) {
                registration.manager.removeUpdates(listener);
            }
        }
    }

    /** The device's providers that a request of this priority may use. */
    private static List<String> providersFor(LocationManager manager, int priority) {
        String[] wanted;
        switch (priority) {
            case LocationRequest.PRIORITY_HIGH_ACCURACY:
            case LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY:
                wanted = new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
                break;
            case LocationRequest.PRIORITY_LOW_POWER:
                wanted = new String[]{LocationManager.NETWORK_PROVIDER};
                break;
            default:
                wanted = new String[]{LocationManager.PASSIVE_PROVIDER};
                break;
        }
        List<String> all = manager.getAllProviders();
        List<String> chosen = new ArrayList<>();
        for (String name : wanted) {
            if (all.contains(name)) {
                chosen.add(name);
            }
        }
        return chosen;
    }

    private static final class Registration {
        final LocationManager manager;
        final LocationCallback callback;
        final List<ProviderListener> listeners = new ArrayList<>();

        Registration(LocationManager manager, LocationCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }
    }

    @SuppressWarnings("deprecation")
    private static final class ProviderListener implements LocationListener {
        private final Registration registration;

        ProviderListener(Registration registration) {
            this.registration = registration;
        }

        @Override
        public void onLocationChanged(Location location) {
            synchronized (REGISTRATIONS) {
                if (REGISTRATIONS.get(registration.callback) != registration) {
                    return;
                }
            }
            registration.callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
