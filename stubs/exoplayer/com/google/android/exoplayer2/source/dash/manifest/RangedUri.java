// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-dash:2.9.4): source.dash.manifest.RangedUri, a byte
// range of a URI relative to a base.
package com.google.android.exoplayer2.source.dash.manifest;

import android.net.Uri;

import com.google.android.exoplayer2.C;

public final class RangedUri {

    public final long start;
    public final long length;
    private final String referenceUri;

    public RangedUri(String referenceUri, long start, long length) {
        this.referenceUri = referenceUri == null ? "" : referenceUri;
        this.start = start;
        this.length = length;
    }

    public Uri resolveUri(String baseUri) {
        return Uri.parse(resolveUriString(baseUri));
    }

    public String resolveUriString(String baseUri) {
        if (baseUri == null || baseUri.isEmpty()) {
            return referenceUri;
        }
        if (referenceUri.isEmpty()) {
            return baseUri;
        }
        try {
            return java.net.URI.create(baseUri).resolve(referenceUri).toString();
        } catch (IllegalArgumentException e) {
            return referenceUri;
        }
    }

    @Override
    public String toString() {
        return "RangedUri(" + referenceUri + ", " + start + ", " + (length == C.LENGTH_UNSET ? "unset" : length) + ")";
    }
}
