/*
 * Builds NotificationsPresenter instances. get and newInstance make a new presenter on each call
 * and set its service from the provider, so each presenter asks the provider once. The static
 * create builds one and leaves service unset.
 */
package com.pelvalix.photoapp.ui.notifications;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NotificationsPresenter_Factory implements Factory<NotificationsPresenter> {
  private Provider<NotificationsContract.NotificationsService> serviceProvider;

  public NotificationsPresenter_Factory(Provider<NotificationsContract.NotificationsService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static NotificationsPresenter create() {
    return new NotificationsPresenter();
  }

  public NotificationsPresenter newInstance() {
    NotificationsPresenter instance = new NotificationsPresenter();
    NotificationsPresenter_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  @Override
  public NotificationsPresenter get() {
    return newInstance();
  }
}
