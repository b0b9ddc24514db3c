/*
 * Builds the "video_error" analytics event, version 1-0-0, whose chainable setters record a
 * playback failure: content, session, position, error code and message. getPayload returns the
 * properties stored so far.
 */
package com.zenletor.analytics.event.video;

import kotlin.jvm.internal.Intrinsics;

import com.zenletor.analytics.EventProperties;
import com.zenletor.analytics.event.SelfDescribingEvent;

import java.util.Map;

public final class VideoErrorEvent implements SelfDescribingEvent {
  private final String name = "video_error";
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

  public final VideoErrorEvent setContentId(long contentId) {
    // Payload keys are abbreviated: cid content id, sid session id, p position, c error code and m
    // error message.
    payload.put("cid", contentId);
    return this;
  }

  public final VideoErrorEvent setSessionId(String sessionId) {
    Intrinsics.checkParameterIsNotNull(sessionId, "sessionId");
    payload.put("sid", sessionId);
    return this;
  }

  public final VideoErrorEvent setPosition(long position) {
    payload.put("p", position);
    return this;
  }

  public final VideoErrorEvent setErrorCode(String errorCode) {
    // As with the session id, a null string throws here, naming the parameter.
    Intrinsics.checkParameterIsNotNull(errorCode, "errorCode");
    payload.put("c", errorCode);
    return this;
  }

  public final VideoErrorEvent setErrorMessage(String errorMessage) {
    Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
    payload.put("m", errorMessage);
    return this;
  }

  @Override
  public Map<String, Object> getPayload() {
    return payload.getProperties();
  }
}
