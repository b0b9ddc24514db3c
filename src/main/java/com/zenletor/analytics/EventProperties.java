package com.zenletor.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values sent along with an analytics event; put returns this so calls can be chained.
 */
public class EventProperties extends HashMap<String, Object> {

    @Override
    public EventProperties put(String key, Object value) {
        super.put(key, value);
        return this;
    }

    public Map<String, Object> getProperties() {
        return this;
    }
}
