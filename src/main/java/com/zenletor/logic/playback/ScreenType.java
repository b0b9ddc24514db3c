/*
 * Names the two screens playback can target: the phone itself or a Chromecast.
 */
package com.zenletor.logic.playback;

public enum ScreenType {
    MOBILE, CHROMECAST
}
