/*
 * Produces the Gson converter factory from NetworkModule. The instance path pulls a Gson from the
 * stored provider on each get, while the static method takes a Gson the caller already holds. Both
 * turn a null result into a NullPointerException.
 */
package com.pelvalix.photoapp.di;

import com.google.gson.Gson;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ConverterFactoryFactory implements Factory<GsonConverterFactory> {
  private NetworkModule module;
  /**
   * Queried once per get(), so the provider's own scope decides whether converter factories share
   * one Gson.
   */
  private Provider<Gson> gsonProvider;

  public ConverterFactoryFactory(NetworkModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GsonConverterFactory get() {
    return getConverterFactory();
  }

  public static GsonConverterFactory provideConverterFactory(NetworkModule module, Gson gson) {
    return Preconditions.checkNotNull(module.provideConverterFactory(gson), "Cannot return null from a non-@Nullable @Provides method");
  }

  public GsonConverterFactory getConverterFactory() {
    return Preconditions.checkNotNull(module.provideConverterFactory(gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
