/*
 * Immutable pair of an integer width and height, with no validation of either value.
 */
package com.branovex.android.player;

public class VideoSize {
    public final int width;
    public final int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
