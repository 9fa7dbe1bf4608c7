/*
 * Writes the package-private service field that loadMessages calls.
 */
package com.pelvalix.photoapp.ui.notifications;

public final class NotificationsPresenter_MembersInjector {
  public static void injectService(NotificationsPresenter instance, NotificationsContract.NotificationsService service) {
    instance.service = service;
  }
}
