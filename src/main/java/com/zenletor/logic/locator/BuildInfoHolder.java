/*
 * Keeps the BuildInfo it is constructed with in a final field.
 */
package com.zenletor.logic.locator;

import com.zenletor.core.model.BuildInfo;

public class BuildInfoHolder {

    private final BuildInfo buildInfo;

    public BuildInfoHolder(BuildInfo buildInfo) {
        this.buildInfo = buildInfo;
    }

}
