/*
 * Assigns the api field that both presenter login calls depend on.
 */
package com.pelvalix.photoapp.ui.login;

public final class LoginPresenterFieldInjector {
  public static void injectApi(LoginPresenter instance, LoginContract.LoginApi api) {
    instance.api = api;
  }
}
