/*
 * Builds the "video_ping" analytics event, version 1-0-0, a snapshot of player state: session,
 * content, timing, bitrates, frame size and a set of playback flags. Each setter stores one value
 * under a short key and returns the same instance, so a snapshot is built by chaining calls before
 * getPayload reads the gathered properties.
 */
package com.zenletor.analytics.event.video;

import kotlin.jvm.internal.Intrinsics;

import com.zenletor.analytics.EventProperties;
import com.zenletor.analytics.event.SelfDescribingEvent;

import java.util.Map;

public final class VideoPingEvent implements SelfDescribingEvent {
  private final String name = "video_ping";
  private final String version = "1-0-0";
  private final EventProperties payload = new EventProperties();

  @Override
  public String getSchemaUri() {
    return SelfDescribingEvent.SchemaUris.buildUri(this);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getVersion() {
    return version;
  }

  public final VideoPingEvent setSessionId(String sessionId) {
    Intrinsics.checkParameterIsNotNull(sessionId, "sessionId");
    payload.put("sid", sessionId);
    return this;
  }

  public final VideoPingEvent setLivePlayheadDelta(double livePlayheadDelta) {
    // lpd is the only double in this payload. Bitrates are stored as ints, and duration and event
    // time as longs.
    payload.put("lpd", livePlayheadDelta);
    return this;
  }

  public final VideoPingEvent setDuration(long duration) {
    payload.put("d", duration);
    return this;
  }

  public final VideoPingEvent setEventTime(long eventTime) {
    payload.put("et", eventTime);
    return this;
  }

  public final VideoPingEvent setContentId(long contentId) {
    payload.put("cid", contentId);
    return this;
  }

  public final VideoPingEvent setCastActive(boolean castActive) {
    // Boolean flags use keys starting with i: ica, ic, ifs, ipa, ipl, ise, ibu and im.
    payload.put("ica", castActive);
    return this;
  }

  public final VideoPingEvent setCasting(boolean casting) {
    payload.put("ic", casting);
    return this;
  }

  public final VideoPingEvent setFullscreen(boolean fullscreen) {
    payload.put("ifs", fullscreen);
    return this;
  }

  public final VideoPingEvent setPipActive(boolean pipActive) {
    payload.put("ipa", pipActive);
    return this;
  }

  public final VideoPingEvent setPlaying(boolean playing) {
    payload.put("ipl", playing);
    return this;
  }

  public final VideoPingEvent setSeeking(boolean seeking) {
    payload.put("ise", seeking);
    return this;
  }

  public final VideoPingEvent setBuffering(boolean buffering) {
    payload.put("ibu", buffering);
    return this;
  }

  public final VideoPingEvent setAverageBitrate(int averageBitrate) {
    payload.put("ab", averageBitrate);
    return this;
  }

  public final VideoPingEvent setVideoBitrate(int videoBitrate) {
    payload.put("vb", videoBitrate);
    return this;
  }

  public final VideoPingEvent setVideoFrameSize(String videoFrameSize) {
    // The frame size is stored as the string passed in, and a null value throws, naming the
    // parameter.
    Intrinsics.checkParameterIsNotNull(videoFrameSize, "videoFrameSize");
    payload.put("vf", videoFrameSize);
    return this;
  }

  public final VideoPingEvent setMuted(boolean muted) {
    payload.put("im", muted);
    return this;
  }

  @Override
  public Map<String, Object> getPayload() {
    return payload.getProperties();
  }
}
