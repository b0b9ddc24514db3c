// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): Timeline, what a media source offers
// to play, as windows with a duration.
package com.google.android.exoplayer2;

public abstract class Timeline {

    public static final class Window {
        public boolean isSeekable;
        public boolean isDynamic;
        public long durationUs;

        public long getDurationMs() {
            return durationUs == C.TIME_UNSET ? C.TIME_UNSET : durationUs / 1000;
        }
    }

    public static final Timeline EMPTY = new Timeline() {
        @Override
        public int getWindowCount() {
            return 0;
        }

        @Override
        public Window getWindow(int windowIndex, Window window) {
            throw new IndexOutOfBoundsException();
        }
    };

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    public abstract int getWindowCount();

    public abstract Window getWindow(int windowIndex, Window window);
}
