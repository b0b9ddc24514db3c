package com.zenletor.logic.locator;

import com.zenletor.core.model.BuildInfo;

/**
 * Builds a new BuildInfoHolder on every call, asking the provider for the build info each time.
 */
public final class BuildInfoHolderFactory implements b.a.b_2<BuildInfoHolder> {
  private final javax.a.a_2<BuildInfo> buildInfoProvider;

  public BuildInfoHolderFactory(javax.a.a_2<BuildInfo> buildInfoProvider) {
    this.buildInfoProvider = buildInfoProvider;
  }

  @Override
  public BuildInfoHolder b() {
    return get();
  }

  public BuildInfoHolder get() {
    return new BuildInfoHolder(buildInfoProvider.b());
  }

  public static BuildInfoHolderFactory create(javax.a.a_2<BuildInfo> buildInfoProvider) {
    return new BuildInfoHolderFactory(buildInfoProvider);
  }
}
