package com.zenletor.downloader;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Test shadow: a device with a memory card, whose app folder is the second of the external files
 * folders (the Robolectric device has only its own storage).
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class DeviceWithCard extends ShadowContextImpl {

    static File card;

    @Implementation
    @Override
    protected File[] getExternalFilesDirs(String type) {
        File onCard = new File(card, "Android/data/com.zenletor.plus/files" + (type == null ? "" : "/" + type));
        onCard.mkdirs();
        return new File[]{getExternalFilesDir(type), onCard};
    }
}
