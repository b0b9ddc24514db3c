package com.lanviza;

/**
 * Entry point the app calls. Keeps the signed-in user's id, which every capture is tagged with
 * (see ScreenshotMethod); it starts no recording of its own.
 */
public final class LanviZa {
    private static volatile String userId;

    private LanviZa() {
    }

    public static void setUserId(String userId) {
        LanviZa.userId = userId;
    }

    public static String getUserId() {
        return userId;
    }
}
