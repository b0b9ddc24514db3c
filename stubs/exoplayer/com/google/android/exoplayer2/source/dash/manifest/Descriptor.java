// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-dash:2.9.4): source.dash.manifest.Descriptor, a
// descriptor element (Role, Accessibility, EssentialProperty ...).
package com.google.android.exoplayer2.source.dash.manifest;

import com.google.android.exoplayer2.util.Util;

public final class Descriptor {

    public final String schemeIdUri;
    public final String value;
    public final String id;

    public Descriptor(String schemeIdUri, String value, String id) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Descriptor)) {
            return false;
        }
        Descriptor other = (Descriptor) obj;
        return Util.areEqual(schemeIdUri, other.schemeIdUri) && Util.areEqual(value, other.value)
                && Util.areEqual(id, other.id);
    }

    @Override
    public int hashCode() {
        int result = schemeIdUri != null ? schemeIdUri.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return 31 * result + (id != null ? id.hashCode() : 0);
    }
}
