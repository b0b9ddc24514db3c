// Stand-in for Google Play services GCM (com.google.android.gms:play-services-gcm): push
// registration. No push server is reached: register() gives each set of sender ids a token made
// here, "<instance id>:<random>", kept in shared preferences so the same senders get the same
// token; no message will ever arrive for it.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;

public class GoogleCloudMessaging {
    private static final String PREFS = "com.google.android.gms.gcm.GoogleCloudMessaging";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        Context app = context.getApplicationContext();
        return new GoogleCloudMessaging(app != null ? app : context);
    }

    /**
     * Blocking; throws IOException("MAIN_THREAD") on the main thread, and
     * IllegalArgumentException when no sender id is given.
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IOException("MAIN_THREAD");
        }
        String[] sorted = senderIds.clone();
        Arrays.sort(sorted);
        String key = "token|" + String.join(",", sorted);
        synchronized (GoogleCloudMessaging.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString(key, null);
            if (token == null) {
                byte[] bytes = new byte[96];
                new SecureRandom().nextBytes(bytes);
                token = InstanceID.getInstance(context).getId() + ":"
                        + Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                prefs.edit().putString(key, token).commit();
            }
            return token;
        }
    }
}
