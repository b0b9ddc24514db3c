/*
 * Creates a Handler on the looper of a freshly started background thread named
 * FileServiceHandlerIO; each invoke starts another thread.
 */
package com.zenletor.logic.files;

import android.os.Handler;
import android.os.HandlerThread;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class IoHandlerFactory extends Lambda implements Function0 {
    public static final IoHandlerFactory INSTANCE = new IoHandlerFactory();

    IoHandlerFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createHandler();
    }

    public final Handler createHandler() {
        HandlerThread thread = new HandlerThread("FileServiceHandlerIO");
        // The thread has to be started before getLooper is called, because getLooper waits for the
        // thread's looper to exist.
        thread.start();
        return new Handler(thread.getLooper());
    }
}
