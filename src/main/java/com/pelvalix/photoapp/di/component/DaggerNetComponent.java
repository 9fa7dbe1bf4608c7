/*
 * Implements NetComponent from a NetworkModule alone. Nothing is cached. gson() calls GsonFactory
 * afresh, and retrofit() calls the converter, OkHttp client and Retrofit factories again on every
 * call, with the converter getting its own separate Gson call. The builder uses a new
 * NetworkModule when none is set, so build() never fails.
 */
package com.pelvalix.photoapp.di.component;

import com.google.gson.Gson;
import com.pelvalix.photoapp.di.ConverterFactoryFactory;
import com.pelvalix.photoapp.di.GsonFactory;
import com.pelvalix.photoapp.di.NetworkModule;
import com.pelvalix.photoapp.di.OkHttpClientFactory;
import com.pelvalix.photoapp.di.RetrofitFactory;

import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerNetComponent implements NetComponent {
    /**
     * Set once in initialize; every provider call passes it to a factory.
     */
    private NetworkModule netModule;

    private DaggerNetComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.netModule = builder.netModule;
    }

    private GsonConverterFactory gsonConverterFactory() {
        return ConverterFactoryFactory.provideConverterFactory(netModule, GsonFactory.provideGson(netModule));
    }

    @Override
    public Gson gson() {
        return GsonFactory.provideGson(netModule);
    }

    @Override
    public Retrofit retrofit() {
        return RetrofitFactory.provideRetrofit(netModule, gsonConverterFactory(), OkHttpClientFactory.provideOkHttpClient(netModule));
    }

    public static final class Builder {
        private NetworkModule netModule;
        private Builder() {
        }

        public Builder netModule(NetworkModule netModule) {
            // checkNotNull throws NullPointerException on null, so a null module is rejected
            // rather than replaced by the default.
            this.netModule = Preconditions.checkNotNull(netModule);
            return this;
        }

        public NetComponent build() {
            if (netModule == null) {
                this.netModule = new NetworkModule();
            }
            return new DaggerNetComponent(this);
        }
    }
}
