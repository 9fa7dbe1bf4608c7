package com.pelvalix.photoapp.di;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import dagger.Module;
import dagger.Provides;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class NetworkModule {

    // Dagger will only look for methods annotated with @Provides
    @Provides
    public Gson provideGson() {
        // We return a the Gson
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return gsonBuilder.create();
    }

    @Provides
    public GsonConverterFactory provideConverterFactory(Gson gson) {
        return GsonConverterFactory.create(gson);
    }

    @Provides
    public Retrofit provideRetrofit(GsonConverterFactory converterFactory, OkHttpClient okHttpClient) {
        // We return a the Retrofit
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(System.getProperty("photoapp.api", "http://backend.example/api/"));
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(converterFactory);
        return retrofitBuilder.build();
    }

    @Provides
    public OkHttpClient provideOkHttpClient() {

        // We create a builder for OkHttpClient
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // We add timeout of 60 seconds
        okHttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
        // We create a chain of interceptors for okhttp
        okHttpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                original.newBuilder()
                        .build();
                // We return the chain result
                return chain.proceed(original);
            }
        });
        HttpLoggingInterceptor interceptor =
                new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        // Messages are discarded.
                    }
                });
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // We add to client interceptor
        okHttpClientBuilder.addInterceptor(interceptor);
        // We call the builder to get an instance back
        return okHttpClientBuilder.build();
    }
}
