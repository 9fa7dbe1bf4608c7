/*
 * Wraps NetworkModule.provideOkHttpClient. That method assembles a fresh builder with timeouts and
 * interceptors, so each get or static call returns a separate client, and a null result raises a
 * NullPointerException.
 */
package com.pelvalix.photoapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    private NetworkModule module;

    public OkHttpClientFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        return getOkHttpClient();
    }

    public static OkHttpClient provideOkHttpClient(NetworkModule module) {
        return Preconditions.checkNotNull(module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public OkHttpClient getOkHttpClient() {
        return Preconditions.checkNotNull(module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
