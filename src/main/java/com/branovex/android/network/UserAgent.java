package com.branovex.android.network;

import android.content.ContentResolver;
import android.provider.Settings.Secure;

import com.branovex.android.PlayerSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Utility class to format the user agent String to reflect the player version.
 * You can also register custom user agent tags by using UserAgent.register("NAME","VALUE");
 */
public class UserAgent {

    /**
     * Strip the user agent from non ASCII character.
     */
    public static boolean stripNonAscii = true;

    /**
     * Shared by all instances and not synchronized, so registration should not race with
     * formatting.
     */
    private static final Map<String, String> customEntries = new HashMap<String, String>();

    /**
     * Register an entry for the user-agent.
     */
    public static void register(String key, String value) {
        if (key == null) {
            throw new NullPointerException("NULL key can not be registered");
        }
        // A null value removes a key that is registered already
        if (value != null) {
            customEntries.put(key, value);
        } else if (customEntries.containsKey(key)) {
            customEntries.remove(key);
        }
    }

    @Override
    public String toString() {
        StringBuilder customEntriesString = new StringBuilder();
        customEntriesString.append(modelIdentifier());
        customEntriesString.append(apiIdentifier());
        customEntriesString.append(playerIdentifier());
        customEntriesString.append(deviceIdentifier());
        for (Entry<String, String> entry : customEntries.entrySet()) {
            customEntriesString.append(formatEntry(entry.getKey(), entry.getValue()));
        }
        // Result looks like "branoVexAndroidSDK/4.2.6 (Model/X Api/28 ...)"; trim drops the
        // trailing space left by the last entry.
        String result = sdkIdentifier() + "(" + customEntriesString.toString().trim() + ")";
        // Remove non ASCII character if necessary
        if (stripNonAscii) {
            // Keeps only printable ASCII, from space through tilde, so a device model with other
            // characters cannot break the header.
            result = result.replaceAll("[^\\x20-\\x7E]", "");
        }
        return result;
    }

    private String formatEntry(String key, String value) {
        // Spaces become underscores so each entry stays one key/value token; a null value here
        // throws.
        return key.replaceAll(" ", "_") + "/" + value.replaceAll(" ", "_") + " ";
    }

    private String sdkIdentifier() {
        return formatEntry("branoVexAndroidSDK", "4.2.6");
    }

    private String playerIdentifier() {
        return formatEntry("ExoPlayerLib", "2.9.4");
    }

    private String deviceIdentifier() {
        // Any failure reading the device ID, such as the SDK context not being set, yields the
        // UNAVAILABLE placeholder.
        try {
            ContentResolver resolver = PlayerSDK.getContext().getContentResolver();
            return formatEntry("Device", Secure.getString(resolver, Secure.ANDROID_ID));
        } catch (Throwable t) {
            return formatEntry("Device", "UNAVAILABLE");
        }
    }

    private String modelIdentifier() {
        return formatEntry("Model", android.os.Build.MODEL);
    }

    private String apiIdentifier() {
        return formatEntry("Api", Integer.toString(android.os.Build.VERSION.SDK_INT));
    }


}
