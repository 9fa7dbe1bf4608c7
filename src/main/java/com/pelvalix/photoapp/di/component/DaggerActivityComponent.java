/*
 * Implements ActivityComponent on top of an AppComponent and an ApiServicesModule. Gson and
 * SharedPreferences come straight from the app component and are null-checked. Each of the three
 * services is made on every call by handing the module and appComponent.retrofit() to its factory,
 * with nothing stored, so two calls mean two factory calls. The inject methods fill a presenter's
 * service field with such a freshly made service. The builder requires the app component and
 * creates a default services module if none was given.
 */
package com.pelvalix.photoapp.di.component;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelvalix.photoapp.di.ApiServicesModule;
import com.pelvalix.photoapp.di.LoginServiceFactory;
import com.pelvalix.photoapp.di.MainServiceFactory;
import com.pelvalix.photoapp.di.NotificationsServiceFactory;
import com.pelvalix.photoapp.ui.login.LoginContract;
import com.pelvalix.photoapp.ui.login.LoginPresenter;
import com.pelvalix.photoapp.ui.login.LoginPresenterFieldInjector;
import com.pelvalix.photoapp.ui.main.MainContract;
import com.pelvalix.photoapp.ui.main.MainPresenter;
import com.pelvalix.photoapp.ui.main.MainPresenter_MembersInjector;
import com.pelvalix.photoapp.ui.notifications.NotificationsContract;
import com.pelvalix.photoapp.ui.notifications.NotificationsPresenter;
import com.pelvalix.photoapp.ui.notifications.NotificationsPresenter_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Both fields are set once in initialize from the builder and never replaced.
   */
  private AppComponent appComponent;
  private ApiServicesModule apiServicesModule;

  private DaggerActivityComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.appComponent = builder.appComponent;
    this.apiServicesModule = builder.apiServicesModule;
  }

  /**
   * Injects the result of loginApi(), so each injected presenter triggers its own factory
   * call.
   */
  private LoginPresenter injectLoginPresenter(LoginPresenter instance) {
    LoginPresenterFieldInjector.injectApi(instance, loginApi());
    return instance;
  }

  private MainPresenter injectMainPresenter(MainPresenter instance) {  
    // Like the login case, this calls mainService(), so each injection makes its own factory call.
    MainPresenter_MembersInjector.injectService(instance, mainService());
    return instance;
  }

  private NotificationsPresenter injectNotificationsPresenter(NotificationsPresenter instance) {  
    NotificationsPresenter_MembersInjector.injectService(instance, notificationsService());
    return instance;
  }

  @Override
  public NotificationsContract.NotificationsService notificationsService() {  
    // Retrofit is fetched from the app component on each call; DaggerAppComponent in turn asks its
    // net component, which calls RetrofitFactory again each time.
    return NotificationsServiceFactory.provideNotificationsService(apiServicesModule, Preconditions.checkNotNull(
        appComponent.retrofit(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public MainContract.Service mainService() {  
    return MainServiceFactory.provideMainService(apiServicesModule, Preconditions.checkNotNull(
        appComponent.retrofit(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public LoginContract.LoginApi loginApi() {  
    return LoginServiceFactory.provideLoginService(apiServicesModule, Preconditions.checkNotNull(
        appComponent.retrofit(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void injectNotifications(NotificationsPresenter notificationsPresenter) {  
    injectNotificationsPresenter(notificationsPresenter);
  }

  @Override
  public void injectLogin(LoginPresenter loginPresenter) {  
    injectLoginPresenter(loginPresenter);
  }

  @Override
  public void injectMain(MainPresenter mainPresenter) {  
    injectMainPresenter(mainPresenter);
  }

  @Override
  public Gson gson() {  
    // A null from the app component throws NullPointerException with this message instead of
    // reaching the caller.
    return Preconditions.checkNotNull(
        appComponent.gson(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public SharedPreferences sharedPreferences() {  
    return Preconditions.checkNotNull(
        appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Collects the two inputs; the setters return the builder so calls can chain, as
   * Screen.activityComponent() does.
   */
  public static final class Builder {
    private AppComponent appComponent;
    private ApiServicesModule apiServicesModule;

    private Builder() {  
    }

    public Builder appComponent(AppComponent appComponent) {  
      // checkNotNull throws NullPointerException, so a null component fails here rather than in
      // build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder apiServicesModule(ApiServicesModule apiServicesModule) {  
      this.apiServicesModule = Preconditions.checkNotNull(apiServicesModule);
      return this;
    }

    public ActivityComponent build() {  
      // The services module is optional and defaults to a new one; the app component is required
      // and its absence throws.
      if (apiServicesModule == null) {
        this.apiServicesModule = new ApiServicesModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }
  }
}
