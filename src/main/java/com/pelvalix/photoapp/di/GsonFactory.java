/*
 * Exposes NetworkModule.provideGson through the Factory interface, either per instance or
 * statically with an explicit module. Each call runs a new GsonBuilder, so callers get separate
 * Gson objects, and a null result fails with a NullPointerException.
 */
package com.pelvalix.photoapp.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
    private NetworkModule module;

    public GsonFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        return getGson();
    }

    public static Gson provideGson(NetworkModule module) {
        return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public Gson getGson() {
        return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
