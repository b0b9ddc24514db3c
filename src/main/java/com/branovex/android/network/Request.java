/*
 * Holds an outgoing request's type, URI, headers and optional body for RequestModifier
 * implementations to read and change; the URI can be replaced through setUri but never set to
 * null.
 */
package com.branovex.android.network;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class Request {

    private Uri uri;

    public final int requestType;

    public final Map<String, String> headers;

    private byte[] body;

    public Request(int requestType, Uri uri, Map<String, String> headers) {
        this(requestType, uri, headers, null);
    }

    public Request(int requestType, Uri uri, Map<String, String> headers, byte[] body) {
        this.requestType = requestType;
        // The body array is stored as given, not copied.
        this.body = body;
        if (uri == null) {
            throw new NullPointerException("Null Uri not permitted");
        }
        // Headers are copied into a new map, or an empty one when null, so headers is never null
        // and edits to it leave the caller's map unchanged.
        this.headers = new HashMap<>(headers == null ? new HashMap<String, String>() : headers);
        this.uri = uri;
    }

    /**
     * @return The current Uri of the request
     */
    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("Null URI is not permitted");
        }
        this.uri = uri;
    }

    /**
     * @return The body of the request. This is null if no body was given
     */
    public byte[] getBody() {
        return body;
    }
}
