package com.lanviza.session;

import com.lanviza.LanviZa;

/**
 * How one screenshot is taken. The capture sets its method when it starts, which also tags it with
 * the user id LanviZa holds at that moment, and finishes it when the result is reported.
 */
public class ScreenshotMethod {
    public enum CaptureMethodType {
        LEGACY,
        PIXEL_COPY,
        EXTERNAL
    }

    private volatile CaptureMethodType captureMethod;
    private volatile String userId;
    private volatile boolean finished;

    public void setCaptureMethod(CaptureMethodType captureMethod) {
        this.captureMethod = captureMethod;
        this.userId = LanviZa.getUserId();
        this.finished = false;
    }

    public void finishCapture() {
        this.finished = true;
    }

    public CaptureMethodType getCaptureMethod() {
        return captureMethod;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFinished() {
        return finished;
    }
}
