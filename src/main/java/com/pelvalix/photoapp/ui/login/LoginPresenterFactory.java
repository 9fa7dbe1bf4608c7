/*
 * Builds a LoginPresenter with its api taken from the provider; get creates a new presenter on
 * every call, while newInstance returns one whose api is left unset.
 */
package com.pelvalix.photoapp.ui.login;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {
  private Provider<LoginContract.LoginApi> apiProvider;

  public LoginPresenterFactory(Provider<LoginContract.LoginApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static LoginPresenter newInstance() {
    return new LoginPresenter();
  }

  public LoginPresenter createPresenter() {
    LoginPresenter result = new LoginPresenter();
    LoginPresenterFieldInjector.injectApi(result, apiProvider.get());
    return result;
  }

  @Override
  public LoginPresenter get() {
    return createPresenter();
  }
}
