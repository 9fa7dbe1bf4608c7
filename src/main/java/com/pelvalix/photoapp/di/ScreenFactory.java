/*
 * Returns the Screen held by AppModule through the Factory interface. It always yields the one
 * instance the module was built with, and a null Screen fails with a NullPointerException.
 */
package com.pelvalix.photoapp.di;

import com.pelvalix.photoapp.Screen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScreenFactory implements Factory<Screen> {
  private final AppModule module;

  public ScreenFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Screen get() {
    return provideScreen();
  }

  public static ScreenFactory create(AppModule module) {
    return new ScreenFactory(module);
  }

  public Screen provideScreen() {
    return Preconditions.checkNotNull(module.getScreen(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
