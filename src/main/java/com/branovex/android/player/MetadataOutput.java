/*
 * Turns the metadata emitted by the player into a list of entries and passes it to the dispatcher
 * of a controller that is referenced only weakly.
 */
package com.branovex.android.player;

import com.google.android.exoplayer2.metadata.Metadata;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class MetadataOutput implements com.google.android.exoplayer2.metadata.MetadataOutput {
    /**
     * A weak reference does not keep the controller alive. Once it has been collected, incoming
     * metadata is dropped.
     */
    private WeakReference<PlayerController> controllerRef;

    MetadataOutput(PlayerController controller) {
        this.controllerRef = new WeakReference<>(controller);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        PlayerController controller = controllerRef.get();
        if (controller != null && metadata != null) {
            List<Metadata.Entry> entries = new ArrayList<Metadata.Entry>();
            for (int i = 0; i < metadata.length(); i++) {
                entries.add(metadata.get(i));
            }

            // Metadata with no entries is not dispatched.
            if (!entries.isEmpty()) {
                controller.getEventDispatcher().notifyMetadata(entries);
            }
        }
    }
}
