/*
 * Exposes AppModule.provideCache through the Factory interface. get and provideCache both call the
 * module again, so each call yields a new cache, and a null result raises a NullPointerException
 * carrying the given message.
 */
package com.pelvalix.photoapp.di;

import android.graphics.Bitmap;
import android.util.LruCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheFactory implements Factory<LruCache<String, Bitmap>> {
  private final AppModule module;

  public CacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LruCache<String, Bitmap> get() {
    return provideCache();
  }

  public static CacheFactory create(AppModule module) {
    return new CacheFactory(module);
  }

  public LruCache<String, Bitmap> provideCache() {
    return Preconditions.checkNotNull(module.provideCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
