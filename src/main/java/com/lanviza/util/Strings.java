package com.lanviza.util;

public final class Strings {
    public static final class ErrorMessages {
        public static final String OUT_OF_MEMORY = "Not enough memory for the screenshot bitmap";
        public static final String CAPTURE_FAILED = "Screenshot capture failed";

        private ErrorMessages() {
        }
    }

    private Strings() {
    }
}
