/*
 * Supplies TemplatedMessageGenerator through the module's no-argument provider method, so this
 * factory holds only the module. Every get() call creates a new generator and throws
 * NullPointerException if the module returns null.
 */
package com.dalterio.android.rideapp.data.di.modules;

import com.dalterio.android.rideapp.ui.common.text.template.TemplatedMessageGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModelServiceModule_ProvidesTemplatedMessageGeneratorFactory implements Factory<TemplatedMessageGenerator> {
  private final ModelServiceModule module;

  public ModelServiceModule_ProvidesTemplatedMessageGeneratorFactory(ModelServiceModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * With no dependencies, nothing is fetched before the module method runs.
   */
  @Override
  public TemplatedMessageGenerator get() {
    return Preconditions.checkNotNull(
        module.providesTemplatedMessageGenerator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TemplatedMessageGenerator> create(ModelServiceModule module) {
    return new ModelServiceModule_ProvidesTemplatedMessageGeneratorFactory(module);
  }
}
