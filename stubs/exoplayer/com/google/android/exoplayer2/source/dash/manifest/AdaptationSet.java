// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-dash:2.9.4): source.dash.manifest.AdaptationSet. The
// build the player SDK was made with keeps more descriptor lists than stock 2.9.4 (essential
// properties, roles, ratings, viewpoints, inband event streams); the constructor takes them in
// this build's order.
package com.google.android.exoplayer2.source.dash.manifest;

import java.util.Collections;
import java.util.List;

public class AdaptationSet {

    public static final int ID_UNSET = -1;

    public final int id;
    public final int type;
    public final List<Representation> representations;
    public final List<Descriptor> accessibilityDescriptors;
    public final List<Descriptor> essentialProperties;
    public final List<Descriptor> roleDescriptors;
    public final List<Descriptor> ratingDescriptors;
    public final List<Descriptor> viewpointDescriptors;
    public final List<Descriptor> supplementalProperties;
    public final List<Descriptor> inbandEventStreams;

    public AdaptationSet(int id, int type, List<Representation> representations,
            List<Descriptor> accessibilityDescriptors, List<Descriptor> supplementalProperties,
            List<Descriptor> essentialProperties, List<Descriptor> roleDescriptors,
            List<Descriptor> ratingDescriptors, List<Descriptor> viewpointDescriptors,
            List<Descriptor> inbandEventStreams) {
        this.id = id;
        this.type = type;
        this.representations = Collections.unmodifiableList(representations);
        this.accessibilityDescriptors = unmodifiable(accessibilityDescriptors);
        this.supplementalProperties = unmodifiable(supplementalProperties);
        this.essentialProperties = unmodifiable(essentialProperties);
        this.roleDescriptors = unmodifiable(roleDescriptors);
        this.ratingDescriptors = unmodifiable(ratingDescriptors);
        this.viewpointDescriptors = unmodifiable(viewpointDescriptors);
        this.inbandEventStreams = unmodifiable(inbandEventStreams);
    }

    private static List<Descriptor> unmodifiable(List<Descriptor> descriptors) {
        return descriptors == null ? Collections.<Descriptor>emptyList() : Collections.unmodifiableList(descriptors);
    }
}
