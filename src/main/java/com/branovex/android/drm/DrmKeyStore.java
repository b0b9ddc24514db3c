package com.branovex.android.drm;

import com.branovex.android.player.DrmKeyStorage;

import java.util.HashMap;
import java.util.Map;

public abstract class DrmKeyStore {

    /**
     * Writes the key for the given id inside the storage.
     */
    public final void putKey(final String id, final DrmKeyStorage key) {
        // A null key throws before anything is written.
        writeKey(id, key.toBytes());
    }

    /**
     * Writes the key inside the keystore.
     */
    protected abstract void writeKey(String id, byte[] data);

    /**
     * Returns the key for the given id if it exists inside the storage.
     *
     * @return {@code null} is the id can not be found.
     */
    public final DrmKeyStorage getKey(String id) {
        byte[] data = readKey(id);
        if (data == null) {
            return null;
        }
        return new DrmKeyStorage(data);
    }

    /**
     * Reads the key data for the given id from the storage.
     *
     * @return {@code null} if the id can not be found.
     */
    protected abstract byte[] readKey(String id);

    /**
     * Returns all keys of the storage.
     */
    public final Map<String, DrmKeyStorage> getAllKeys() {
        Map<String, byte[]> rawKeys = loadAllKeys();
        Map<String, DrmKeyStorage> keyMap = new HashMap<>();
        if (rawKeys != null) {
            for (String key : rawKeys.keySet()) {
                // Null byte arrays in the raw map are passed straight to DrmKeyStorage.
                keyMap.put(key, new DrmKeyStorage(rawKeys.get(key)));
            }
        }
        return keyMap;
    }

    /**
     * Loads all keys from the storage.
     */
    protected abstract Map<String, byte[]> loadAllKeys();


    /**
     * Removes the give key from the storage and returns {@code true} if the key existed before
     */
    public final boolean removeKey(String kid) {
        return deleteKey(kid);
    }

    /**
     * Removes the given key from the storage.
     * @return {@code true} if the key existed before {@code false} in any other case.
     */
    protected abstract boolean deleteKey(String kid);

    /**
     * Removes all keys from the storage and returns them.
     */
    protected abstract Map<String, byte[]> clearAllKeys();

}
