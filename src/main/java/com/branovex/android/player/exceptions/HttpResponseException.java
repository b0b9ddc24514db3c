package com.branovex.android.player.exceptions;

import android.net.Uri;

import com.google.android.exoplayer2.f.o;

import java.io.IOException;

public class HttpResponseException extends IOException {

    private final int type;
    private final String detailMessage;
    private final Uri requestUri;
    private final int responseCode;

    /**
     * The stack trace and cause are copied from the wrapped exception, so this wrapper points at
     * the original failure site.
     */
    public HttpResponseException(int type, IOException e) {
        super(e.getMessage(), e.getCause());
        this.type = type;
        this.setStackTrace(e.getStackTrace());
        // Only that HTTP response exception supplies a code and URI; others leave responseCode at
        // -1 and requestUri null.
        if (e instanceof o.d_2) {
            o.d_2 responseException = (o.d_2) e;
            this.detailMessage = "Response code " + responseException.c + " for " + responseException.b.a;
            this.requestUri = responseException.b.a;
            this.responseCode = responseException.c;
        } else {
            this.detailMessage = null;
            this.requestUri = null;
            this.responseCode = -1;
        }
    }

    @Override
    public String getMessage() {
        // Falls back to the wrapped exception's message when no response detail was built.
        return detailMessage != null ? detailMessage : super.getMessage();
    }
}
