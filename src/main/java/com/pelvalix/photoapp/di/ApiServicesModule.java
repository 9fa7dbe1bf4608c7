/*
 * Turns one shared Retrofit instance into the three API interfaces for login, main and
 * notifications. Each @Provides method asks Retrofit to build a proxy for its interface, so the
 * base URL, HTTP client and converters all come from whatever Retrofit is injected.
 */
package com.pelvalix.photoapp.di;

import com.pelvalix.photoapp.ui.login.LoginContract.LoginApi;
import com.pelvalix.photoapp.ui.main.MainContract;
import com.pelvalix.photoapp.ui.notifications.NotificationsContract.NotificationsService;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;

@Module
public class ApiServicesModule {

    @Provides
    public LoginApi provideLoginService(Retrofit retrofit) {
        return retrofit.create(LoginApi.class);
    }

    @Provides
    public MainContract.Service provideMainService(Retrofit retrofit) {
        return retrofit.create(MainContract.Service.class);
    }

    @Provides
    public NotificationsService provideNotificationsService(Retrofit retrofit) {
        return retrofit.create(NotificationsService.class);
    }

}
