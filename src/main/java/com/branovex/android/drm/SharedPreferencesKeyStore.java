/*
 * Persists each key's bytes as an unwrapped Base64 string under its id in a private
 * SharedPreferences file, decoding them back on read. Every write uses apply(), so changes are
 * visible in memory at once and reach disk asynchronously.
 */
package com.branovex.android.drm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

/**
 * A DrmKeyStore implementation that backs up keys in a {@link android.content.SharedPreferences} inside a private shared preference file.
 */
public class SharedPreferencesKeyStore extends DrmKeyStore {

    protected final SharedPreferences preferences;

    public SharedPreferencesKeyStore(Context context) {
        // The default file name used when none is given.
        this(context, "branovex.offline.keys");
    }

    public SharedPreferencesKeyStore(Context context, String name) {
        this(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public SharedPreferencesKeyStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    protected void writeKey(String id, byte[] data) {
        preferences.edit().putString(id, encodeBase64(data)).apply();
    }

    @Override
    protected byte[] readKey(String id) {
        // A missing id gives null, which DrmKeyStore.getKey turns into a null key.
        String value = preferences.getString(id, null);
        if (value != null) {
            return decodeBase64(value);
        }
        return null;
    }

    @Override
    protected Map<String, byte[]> loadAllKeys() {
        Map<String, ?> all = preferences.getAll();
        Map<String, byte[]> result = new HashMap<>(all.size());
        for (String kid : all.keySet()) {
            // Each stored value is cast to String, so the file must hold only the strings written
            // by writeKey.
            String base64 = ((String) all.get(kid));
            if (base64 != null) {
                byte[] entry = decodeBase64(base64);
                result.put(kid, entry);
            }
        }
        return result;
    }

    @Override
    protected Map<String, byte[]> clearAllKeys() {
        // The snapshot is loaded before clearing, so the returned map holds exactly the removed
        // entries.
        Map<String, byte[]> result = loadAllKeys();
        preferences.edit().clear().apply();
        return result;
    }

    @Override
    protected boolean deleteKey(String id) {
        // The contains check supplies the existed-before result; a missing id changes nothing and
        // returns false.
        if (preferences.contains(id)) {
            preferences.edit().remove(id).apply();
            return true;
        }
        return false;
    }

    // Base64

    private static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

}
