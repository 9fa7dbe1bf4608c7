/*
 * Assembles Retrofit from NetworkModule, supplying a converter factory and an OkHttpClient from
 * their own providers. The instance path asks both providers on every get, so a fresh Retrofit can
 * come with a fresh client and converter. The static provideRetrofit accepts both objects already
 * built. A null result is turned into a NullPointerException.
 */
package com.pelvalix.photoapp.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory implements Factory<Retrofit> {
    private NetworkModule module;

    /**
     * Fed into provideRetrofit as the converter factory on each get().
     */
    private Provider<GsonConverterFactory> converterFactoryProvider;

    /**
     * Fed into provideRetrofit as the client, so the client's timeouts and interceptors apply to
     * every call made through the resulting Retrofit.
     */
    private Provider<OkHttpClient> okHttpClientProvider;

    public RetrofitFactory(NetworkModule module, Provider<GsonConverterFactory> converterFactoryProvider, Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.converterFactoryProvider = converterFactoryProvider;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public Retrofit get() {
        return getRetrofit();
    }

    public static Retrofit provideRetrofit(
            NetworkModule module,
            GsonConverterFactory converterFactory,
            OkHttpClient okHttpClient) {
        return Preconditions.checkNotNull(
                module.provideRetrofit(converterFactory, okHttpClient),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public Retrofit getRetrofit() {
        return Preconditions.checkNotNull(
                module.provideRetrofit(converterFactoryProvider.get(), okHttpClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
