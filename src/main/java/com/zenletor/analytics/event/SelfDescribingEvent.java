package com.zenletor.analytics.event;

import java.util.Map;

public interface SelfDescribingEvent {
  String getName();

  String getVersion();

  String getSchemaUri();

  Map<String, Object> getPayload();

  final class SchemaUris {
    /**
     * Builds an Iglu schema URI from the event's own name and version, e.g. "user" and "1-0-0"
     * give "iglu:com.zenletor/user/jsonschema/1-0-0".
     */
    public static String buildUri(SelfDescribingEvent event) {
      return "iglu:com.zenletor/" + event.getName() + "/jsonschema/" + event.getVersion();
    }
  }
}
