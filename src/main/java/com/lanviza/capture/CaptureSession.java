package com.lanviza.capture;

import android.graphics.Canvas;

import com.lanviza.session.SessionLog.LogLevel;

/**
 * One running capture: the canvas to draw on, and its single end, complete or fail.
 */
public interface CaptureSession {
    Canvas getCanvas();

    void log(LogLevel level, String text);

    void fail();

    void complete();
}
