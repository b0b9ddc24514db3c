/*
 * Dagger factory that builds a BuildInfoHolder from a BuildInfo provider.
 */
package com.zenletor.logic.locator;

import com.zenletor.core.model.BuildInfo;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BuildInfoHolderFactory implements Factory<BuildInfoHolder> {
  private final Provider<BuildInfo> buildInfoProvider;

  public BuildInfoHolderFactory(Provider<BuildInfo> buildInfoProvider) {
    this.buildInfoProvider = buildInfoProvider;
  }

  /**
   * Builds a new holder on each call and asks the provider for its current BuildInfo each time.
   */
  public BuildInfoHolder get() {
    return new BuildInfoHolder(buildInfoProvider.get());
  }

  public static BuildInfoHolderFactory create(Provider<BuildInfo> buildInfoProvider) {
    return new BuildInfoHolderFactory(buildInfoProvider);
  }
}
