package com.lanviza.session;

public final class SessionLog {
    public enum LogLevel {
        I
    }

    private SessionLog() {
    }
}
