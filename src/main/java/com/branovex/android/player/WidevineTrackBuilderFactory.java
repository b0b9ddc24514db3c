package com.branovex.android.player;

/**
 * Provides Widevine capabilities to the Player.
 * <p/>
 * This is an internal implementation detail. It is not part of the API.
 */
class WidevineTrackBuilderFactory implements PlayerComponentProvider {
    @Override
    public ComponentFactory createComponentFactory() {
        // Each call returns a new builder, so a builder's cached session manager is tied to one
        // factory call.
        return new WidevineTrackBuilder();
    }
}
