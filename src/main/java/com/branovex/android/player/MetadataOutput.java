package com.branovex.android.player;

import com.google.android.exoplayer2.metadata.Metadata;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class MetadataOutput implements com.google.android.exoplayer2.metadata.d_2 {
    /**
     * The controller is held weakly so this output does not keep it alive; events after it is
     * collected are dropped.
     */
    private WeakReference<PlayerController> controllerRef;

    MetadataOutput(PlayerController controller) {
        this.controllerRef = new WeakReference<>(controller);
    }

    @Override
    public void a(Metadata metadata) {
        PlayerController controller = controllerRef.get();
        if (controller != null && metadata != null) {
            List<Metadata.Entry> entries = new ArrayList<Metadata.Entry>();
            for (int i = 0; i < metadata.a(); i++) {
                entries.add(metadata.a(i));
            }

            // Empty metadata is not dispatched to listeners.
            if (!entries.isEmpty()) {
                controller.getEventDispatcher().onMetadata(entries);
            }
        }
    }
}
