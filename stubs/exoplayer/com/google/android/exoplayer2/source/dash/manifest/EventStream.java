// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-dash:2.9.4): source.dash.manifest.EventStream, the
// events of a period (their presentation times; the message data is not kept here).
package com.google.android.exoplayer2.source.dash.manifest;

public final class EventStream {

    public final String schemeIdUri;
    public final String value;
    public final long timescale;
    public final long[] presentationTimesUs;

    public EventStream(String schemeIdUri, String value, long timescale, long[] presentationTimesUs) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.timescale = timescale;
        this.presentationTimesUs = presentationTimesUs;
    }
}
