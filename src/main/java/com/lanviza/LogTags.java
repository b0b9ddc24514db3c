package com.lanviza;

public final class LogTags {
    public static final String TAG = "LanviZa";

    private LogTags() {
    }
}
