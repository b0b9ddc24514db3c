// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-dash:2.9.4): source.dash.manifest.UrlTemplate, a
// SegmentTemplate URL with $RepresentationID$, $Number$, $Bandwidth$ and $Time$ (with
// optional %0Nd formats).
package com.google.android.exoplayer2.source.dash.manifest;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlTemplate {

    private static final Pattern IDENTIFIER = Pattern.compile("\\$(RepresentationID|Number|Bandwidth|Time)(%0\\d+d)?\\$");

    private final String template;

    public static UrlTemplate compile(String template) {
        return new UrlTemplate(template);
    }

    private UrlTemplate(String template) {
        this.template = template;
    }

    public String buildUri(String representationId, long segmentNumber, int bandwidth, long time) {
        String escaped = template.replace("$$", "\u0000");
        Matcher matcher = IDENTIFIER.matcher(escaped);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String format = matcher.group(2) == null ? "%01d" : matcher.group(2);
            String value;
            switch (matcher.group(1)) {
                case "RepresentationID":
                    value = representationId;
                    break;
                case "Number":
                    value = String.format(Locale.US, format, segmentNumber);
                    break;
                case "Bandwidth":
                    value = String.format(Locale.US, format, bandwidth);
                    break;
                default:
                    value = String.format(Locale.US, format, time);
                    break;
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(result);
        return result.toString().replace("\u0000", "$");
    }
}
