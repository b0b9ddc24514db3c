/*
 * Wraps an IOException with an integer type, copying its message, its cause and its stack trace.
 * When the wrapped exception is ExoPlayer's InvalidResponseCodeException, it also records the
 * response code and request URI. getMessage then reports both, for example Response code 404 for
 * the request URI. Otherwise the code is -1, the URI is null, and getMessage returns the copied
 * message.
 */
package com.branovex.android.player.exceptions;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;

public class HttpResponseException extends IOException {

    private final int type;
    private final String detailMessage;
    private final Uri requestUri;
    private final int responseCode;

    public HttpResponseException(int type, IOException e) {
        // Takes the wrapped exception's cause rather than the exception itself, then reuses its
        // stack trace so traces point at the original failure site.
        super(e.getMessage(), e.getCause());
        this.type = type;
        this.setStackTrace(e.getStackTrace());
        if (e instanceof HttpDataSource.InvalidResponseCodeException) {
            HttpDataSource.InvalidResponseCodeException responseException = (HttpDataSource.InvalidResponseCodeException) e;
            this.detailMessage = "Response code " + responseException.responseCode + " for " + responseException.dataSpec.uri;
            this.requestUri = responseException.dataSpec.uri;
            this.responseCode = responseException.responseCode;
        } else {
            this.detailMessage = null;
            this.requestUri = null;
            this.responseCode = -1;
        }
    }

    @Override
    public String getMessage() {
        // Prefers the response-code text when it was built, otherwise the message copied from the
        // wrapped exception.
        return detailMessage != null ? detailMessage : super.getMessage();
    }
}
