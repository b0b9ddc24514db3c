package com.branovex.android.player;

/**
 * Listener notified when it is attached to or detached from a controller.
 */
public interface ControllerListener {
    /**
     * Is called when the listener is attached to a controller.
     * @param controller the controller
     */
    void onAttached(PlayerController controller);

    /**
     * Is called when the listener is detached from a controller.
     * @param controller the controller
     */
    void onDetached(PlayerController controller);

}
