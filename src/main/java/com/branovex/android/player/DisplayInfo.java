/*
 * Immutable snapshot of the display state used for playback decisions: whether the route plays
 * remotely, whether the displays are secure, and the counts of usable and presentation displays.
 * Value equality over all four fields lets MediaRouteCallback notice changes.
 */
package com.branovex.android.player;

public class DisplayInfo {
    public final boolean remote;
    public final boolean secure;
    public final int displayCount;
    public final int presentationDisplayCount;

    /**
     * The constructor is package-private, so only code in this package, such as DisplayHelper,
     * creates instances.
     */
    DisplayInfo(boolean remote, boolean secure, int displayCount, int presentationDisplayCount) {
        this.remote = remote;
        this.secure = secure;
        this.displayCount = displayCount;
        this.presentationDisplayCount = presentationDisplayCount;
    }

    @Override
    public String toString() {
        return "DisplayInfo{" +
                "remote=" + remote +
                ", secure=" + secure +
                ", numberOfTotalDisplays=" + displayCount +
                ", numberOfPresentationDisplays=" + presentationDisplayCount +
                '}';
    }

    @Override
    public boolean equals(Object otherObject) {
        if (this == otherObject) {
            return true;
        }

        // Because getClass is compared, an instance of a subclass never equals a plain
        // DisplayInfo.
        if (otherObject == null || getClass() != otherObject.getClass()) {
            return false;
        }

        DisplayInfo otherInfo = (DisplayInfo) otherObject;

        if (remote != otherInfo.remote) {
            return false;
        }

        if (secure != otherInfo.secure) {
            return false;
        }

        if (displayCount != otherInfo.displayCount || presentationDisplayCount != otherInfo.presentationDisplayCount) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Example: remote true, secure false, 1 display and 0 presentation displays give
        // ((1*31+0)*31+1)*31+0 = 29822.
        int result = remote ? 1 : 0;
        result = 31 * result + (secure ? 1 : 0);
        result = 31 * result + displayCount;
        result = 31 * result + presentationDisplayCount;
        return result;
    }
}
