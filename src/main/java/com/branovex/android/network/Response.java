/*
 * Holds a response's status code, URI, header map of value lists and optional body, the type
 * ResponseModifier receives and returns.
 */
package com.branovex.android.network;

import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Response {

    public final int statusCode;

    public final Uri uri;

    public final Map<String, List<String>> headers;

    private byte[] body;

    public Response(int statusCode, Uri uri, Map<String, List<String>> headers, byte[] body) {
        this.statusCode = statusCode;
        this.body = body;
        // A null URI throws. Null headers become an empty map, and given headers are copied into a
        // new HashMap whose value lists stay shared with the caller's.
        if (uri == null) {
            throw new NullPointerException("Null Uri not permitted");
        }
        this.headers = new HashMap<String, List<String>>(headers == null ? new HashMap<String, List<String>>() : headers);
        this.uri = uri;
    }

    /**
     * @return The body of the response. This is null if no body was given
     */
    public byte[] getBody() {
        return body;
    }
}
