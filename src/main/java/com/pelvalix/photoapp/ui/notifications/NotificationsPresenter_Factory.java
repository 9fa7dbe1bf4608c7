package com.pelvalix.photoapp.ui.notifications;

/**
 * Builds presenters with their service filled in from the provider.
 */
public final class NotificationsPresenter_Factory implements a.a.b_2<NotificationsPresenter> {
  private javax.a.a_2<NotificationsContract.NotificationsService> serviceProvider;

  /**
   * create leaves service unset. Only newInstance injects it.
   */
  public static NotificationsPresenter create() {
    return new NotificationsPresenter();
  }

  public NotificationsPresenter newInstance() {
    NotificationsPresenter instance = new NotificationsPresenter();
    // The provider is asked for a service on every call.
    NotificationsPresenter_MembersInjector.injectService(instance, serviceProvider.b());
    return instance;
  }

  @Override
  public Object b() {
    return newInstance();
  }
}
