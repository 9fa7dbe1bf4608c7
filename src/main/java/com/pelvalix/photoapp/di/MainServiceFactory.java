/*
 * Builds the main-screen service by passing a Retrofit taken from the provider to
 * ApiServicesModule.provideMainService. The instance get path and the static provideMainService
 * differ only in where the Retrofit comes from. Both reject a null result with a
 * NullPointerException.
 */
package com.pelvalix.photoapp.di;

import com.pelvalix.photoapp.ui.main.MainContract;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class MainServiceFactory implements Factory<MainContract.Service> {
    private ApiServicesModule apiServicesModule;

    /**
     * Asked for a Retrofit on each get(), so nothing here caches the service; repeated calls
     * create repeated proxies.
     */
    private Provider<Retrofit> retrofitProvider;

    public MainServiceFactory(ApiServicesModule apiServicesModule, Provider<Retrofit> retrofitProvider) {
        this.apiServicesModule = apiServicesModule;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public MainContract.Service get() {
        return getMainService();
    }

    public static MainContract.Service provideMainService(ApiServicesModule apiServicesModule, Retrofit retrofit) {
        return Preconditions.checkNotNull(apiServicesModule.provideMainService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    public MainContract.Service getMainService() {
        return Preconditions.checkNotNull(apiServicesModule.provideMainService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
