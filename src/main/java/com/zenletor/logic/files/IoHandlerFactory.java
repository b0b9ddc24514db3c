package com.zenletor.logic.files;

import android.os.Handler;
import android.os.HandlerThread;

import c.e.b.g;

final class IoHandlerFactory extends g implements c.e.a.a_2 {
    public static final IoHandlerFactory INSTANCE = new IoHandlerFactory();

    IoHandlerFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return createHandler();
    }

    /**
     * Each call starts a new HandlerThread that is never quit, so every scanner owns one
     * long-lived IO thread.
     */
    public final Handler createHandler() {
        HandlerThread thread = new HandlerThread("FileServiceHandlerIO");
        thread.start();
        return new Handler(thread.getLooper());
    }
}
