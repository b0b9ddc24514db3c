package com.zenletor.entity.subscriptions;

/**
 * Describes one input field a provider asks for, with its value held as an untyped Object.
 */
public class ProviderField {
    public String name;
    public String type;
    public String label;
    public boolean required;
    public Object value;
}
