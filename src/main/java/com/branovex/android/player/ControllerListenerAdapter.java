/*
 * Supplies empty attach and detach callbacks, so subclasses override only what they need.
 */
package com.branovex.android.player;

public abstract class ControllerListenerAdapter implements ControllerListener {

    @Override
    public void onAttached(PlayerController playerController) {

    }

    @Override
    public void onDetached(PlayerController playerController) {

    }
}
