/*
 * Builds the "user" analytics event, version 1-0-0, from account fields stored under fixed payload
 * keys. Each setter stores one value and returns the same instance, so calls can be chained, and
 * getPayload returns the properties gathered so far.
 */
package com.zenletor.analytics.event.user;

import kotlin.jvm.internal.Intrinsics;

import com.zenletor.analytics.EventProperties;
import com.zenletor.analytics.event.SelfDescribingEvent;

import java.util.Map;

public final class UserEvent implements SelfDescribingEvent {
  private final String name = "user";
  private final String version = "1-0-0";
  private final EventProperties payload = new EventProperties();

  @Override
  public String getSchemaUri() {
    // Name and version are fixed fields, so the URI is always
    // "iglu:com.zenletor/user/jsonschema/1-0-0".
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

  public final UserEvent setId(long id) {
    payload.put("id", id);
    return this;
  }

  public final UserEvent setPlanId(long planId) {
    payload.put("plan_id", planId);
    return this;
  }

  public final UserEvent setSubscriber(boolean subscriber) {
    payload.put("subscriber", subscriber);
    return this;
  }

  public final UserEvent setStatus(String status) {
    // String setters reject null with an exception naming the parameter. The long and boolean
    // setters take primitives, so they cannot receive null.
    Intrinsics.checkParameterIsNotNull(status, "status");
    payload.put("status", status);
    return this;
  }

  public final UserEvent setExpiry(String expiry) {
    Intrinsics.checkParameterIsNotNull(expiry, "expiry");
    payload.put("expiry", expiry);
    return this;
  }

  @Override
  public Map<String, Object> getPayload() {
    return payload.getProperties();
  }
}
