/*
 * Sets MainPresenter's service field to the given instance.
 */
package com.pelvalix.photoapp.ui.main;

public final class MainPresenter_MembersInjector {
  public static void injectService(MainPresenter instance,
      MainContract.Service service) {
    instance.service = service;
  }
}
