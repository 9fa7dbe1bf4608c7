/*
 * Writes the activity's package-private presenter field directly.
 */
package com.pelvalix.photoapp.ui.notifications;

public final class NotificationsActivity_MembersInjector {
  public static void injectPresenter(NotificationsActivity instance,
      NotificationsPresenter presenter) {
    instance.presenter = presenter;
  }
}
