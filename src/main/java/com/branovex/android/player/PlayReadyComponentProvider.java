/*
 * Hands out a new PlayReadyDrmProvider on each factory request.
 */
package com.branovex.android.player;

class PlayReadyComponentProvider implements PlayerComponentProvider {
    @Override
    public ComponentFactory createComponentFactory() {
        return new PlayReadyDrmProvider();
    }
}
