/*
 * Exposes the same five account fields that UserEvent's setters record.
 */
package com.zenletor.analytics.state;

public interface PlayerState {
  long getId();

  long getPlanId();

  boolean isSubscriber();

  String getStatus();

  String getExpiry();
}
