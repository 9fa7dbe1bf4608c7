package com.pelvalix.photoapp.ui.login;

public final class LoginPresenterFactory implements a.a.b_2<LoginPresenter> {
  private javax.a.a_2<LoginContract.LoginApi> apiProvider;

  public static LoginPresenter newInstance() {
    return new LoginPresenter();
  }

  /**
   * Fills api from apiProvider, whereas newInstance leaves api unset.
   */
  public LoginPresenter createPresenter() {
    LoginPresenter result = new LoginPresenter();
    LoginPresenterFieldInjector.injectApi(result, apiProvider.b());
    return result;
  }

  /**
   * Returns a fully injected presenter from createPresenter.
   */
  @Override
  public Object b() {
    return createPresenter();
  }
}
