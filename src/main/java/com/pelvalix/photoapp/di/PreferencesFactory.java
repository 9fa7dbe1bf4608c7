/*
 * Resolves the Screen from its provider on each call and hands it to AppModule.getPreferences, so
 * the preferences come from whichever Screen the provider yields. create is shorthand for the
 * constructor. A null result fails with a NullPointerException.
 */
package com.pelvalix.photoapp.di;

import android.content.SharedPreferences;

import com.pelvalix.photoapp.Screen;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  /**
   * Read lazily inside providePreferences rather than in the constructor, so the Screen need not
   * exist yet when the factory is built.
   */
  private final Provider<Screen> screenProvider;

  public PreferencesFactory(AppModule module, Provider<Screen> screenProvider) {
    this.module = module;
    this.screenProvider = screenProvider;
  }

  @Override
  public SharedPreferences get() {
    return providePreferences();
  }

  public static PreferencesFactory create(AppModule module, Provider<Screen> screenProvider) {
    return new PreferencesFactory(module, screenProvider);
  }

  public SharedPreferences providePreferences() {
    return Preconditions.checkNotNull(module.getPreferences(screenProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
