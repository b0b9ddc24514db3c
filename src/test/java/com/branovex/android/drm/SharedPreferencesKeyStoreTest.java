package com.branovex.android.drm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.branovex.android.player.DrmKeyStorage;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesKeyStoreTest {

    @Test
    public void offlineKeyIsKeptAcrossStoresAndListedWithoutBeingRemoved() {
        byte[] keySetId = {1, 2, 3, 4};
        new SharedPreferencesKeyStore(RuntimeEnvironment.getApplication())
                .putKey("movie-7", new DrmKeyStorage(keySetId, 250L, 1_700_000_000_000L, 42L, 43L, (byte) 1));

        SharedPreferencesKeyStore store = new SharedPreferencesKeyStore(RuntimeEnvironment.getApplication());
        DrmKeyStorage read = store.getKey("movie-7");
        assertArrayEquals(keySetId, read.keySetId);
        assertEquals(1_700_000_000_000L, read.keyValidUntilMs);
        assertEquals(250L, read.serverToLocalOffsetMs);

        Map<String, DrmKeyStorage> all = store.getAllKeys();
        assertArrayEquals(keySetId, all.get("movie-7").keySetId);
        assertArrayEquals(keySetId, store.getKey("movie-7").keySetId);
    }
}
