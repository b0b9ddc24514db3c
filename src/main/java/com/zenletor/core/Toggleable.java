package com.zenletor.core;

/**
 * Simple contract where endorsing object has a property that can track state as either enabled or disabled.
 */
public interface Toggleable {
    /**
     * Returns the state last set through setEnabled.
     */
    boolean isEnabled();

    void setEnabled(boolean enabled);
}
