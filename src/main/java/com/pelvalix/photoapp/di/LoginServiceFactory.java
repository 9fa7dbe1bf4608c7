/*
 * Builds the login API by feeding a Retrofit from the stored provider into
 * ApiServicesModule.provideLoginService. get delegates to getLoginService, and the static
 * provideLoginService lets a caller that already holds a Retrofit skip the provider. A null proxy
 * fails fast with a NullPointerException.
 */
package com.pelvalix.photoapp.di;

import com.pelvalix.photoapp.ui.login.LoginContract.LoginApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class LoginServiceFactory implements Factory<LoginApi> {
    private ApiServicesModule apiServicesModule;

    /**
     * Read on every get(), so a provider that builds a new Retrofit each time also gives each
     * login API object its own Retrofit.
     */
    private Provider<Retrofit> retrofitProvider;

    public LoginServiceFactory(ApiServicesModule apiServicesModule, Provider<Retrofit> retrofitProvider) {
        this.apiServicesModule = apiServicesModule;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public LoginApi get() {
        return getLoginService();
    }

    public static LoginApi provideLoginService(ApiServicesModule apiServicesModule, Retrofit retrofit) {
        return Preconditions.checkNotNull(apiServicesModule.provideLoginService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    public LoginApi getLoginService() {
        return Preconditions.checkNotNull(apiServicesModule.provideLoginService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
