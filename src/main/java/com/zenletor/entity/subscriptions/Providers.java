package com.zenletor.entity.subscriptions;

import java.util.Map;

/**
 * Wraps a map from a string key to each Provider in one scope.
 */
public class Providers {
    public Map<String, Provider> providers;
}
