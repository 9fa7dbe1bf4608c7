/*
 * Builds the notifications service by giving ApiServicesModule.provideNotificationsService a
 * Retrofit. get goes through getNotificationsService, which asks the stored provider each time.
 * The static variant takes the Retrofit directly for callers that already have one. Either path
 * turns a null service into a NullPointerException with the shown message.
 */
package com.pelvalix.photoapp.di;

import com.pelvalix.photoapp.ui.notifications.NotificationsContract.NotificationsService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class NotificationsServiceFactory implements Factory<NotificationsService> {
    private ApiServicesModule apiServicesModule;

    /**
     * Consulted on every get(), so the service is only as shared as the Retrofit this provider
     * hands out.
     */
    private Provider<Retrofit> retrofitProvider;

    public NotificationsServiceFactory(ApiServicesModule apiServicesModule, Provider<Retrofit> retrofitProvider) {
        this.apiServicesModule = apiServicesModule;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public NotificationsService get() {
        return getNotificationsService();
    }

    public static NotificationsService provideNotificationsService(
            ApiServicesModule apiServicesModule, Retrofit retrofit) {
        return Preconditions.checkNotNull(
                apiServicesModule.provideNotificationsService(retrofit),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public NotificationsService getNotificationsService() {
        return Preconditions.checkNotNull(
                apiServicesModule.provideNotificationsService(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
