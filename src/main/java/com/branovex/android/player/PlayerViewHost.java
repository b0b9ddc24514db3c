/*
 * Lets player code create and release the video surface, swap controllers, and show or hide the
 * hosting view.
 */
package com.branovex.android.player;

import android.view.ViewGroup;

public interface PlayerViewHost {

    void initSurface();

    void releaseSurface();

    PlayerController getController();

    PlayerController getPlayerController();

    void setPlayerController(PlayerController playerController);

    void setVisible(boolean visible);

    ViewGroup getRootView();

}
