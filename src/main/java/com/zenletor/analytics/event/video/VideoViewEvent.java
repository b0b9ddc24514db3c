/*
 * Builds the "video_view" analytics event, version 1-0-0, recording the start of a playback:
 * content, session, duration, player action and version, and whether DRM is used. Chainable
 * setters fill the payload that getPayload returns.
 */
package com.zenletor.analytics.event.video;

import kotlin.jvm.internal.Intrinsics;

import com.zenletor.analytics.EventProperties;
import com.zenletor.analytics.event.SelfDescribingEvent;

import java.util.Map;

public final class VideoViewEvent implements SelfDescribingEvent {
  private final String name = "video_view";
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

  public final VideoViewEvent setContentId(long contentId) {
    payload.put("cid", contentId);
    return this;
  }

  public final VideoViewEvent setSessionId(String sessionId) {
    Intrinsics.checkParameterIsNotNull(sessionId, "sessionId");
    payload.put("sid", sessionId);
    return this;
  }

  public final VideoViewEvent setDuration(long duration) {
    payload.put("d", duration);
    return this;
  }

  public final VideoViewEvent setPlayerAction(String action) {
    Intrinsics.checkParameterIsNotNull(action, "action");
    // The action is not stored as passed. It is prefixed with a fixed player label and " - ", so
    // an action "play" is saved as that label followed by " - play".
    payload.put("p", "PrestoPlay Android - " + action);
    return this;
  }

  public final VideoViewEvent setPlayerVersion(String playerVersion) {
    Intrinsics.checkParameterIsNotNull(playerVersion, "playerVersion");
    payload.put("pv", playerVersion);
    return this;
  }

  public final VideoViewEvent setDrmEnabled(boolean drmEnabled) {
    payload.put("drm", drmEnabled);
    return this;
  }

  @Override
  public Map<String, Object> getPayload() {
    return payload.getProperties();
  }
}
