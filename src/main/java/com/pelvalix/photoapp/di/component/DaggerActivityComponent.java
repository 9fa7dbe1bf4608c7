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

/**
 * Nothing is memoized here: each service method calls its factory with the result of a new
 * retrofit() call on the app component.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * An AppComponent, which supplies gson, preferences and retrofit.
   */
  private AppComponent netComponent;
  private ApiServicesModule activityModule;

  private DaggerActivityComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.netComponent = builder.netComponent;
    this.activityModule = builder.activityModule;
  }

  /**
   * Injects the result of loginPresenter(), so each injected presenter triggers its own factory
   * call.
   */
  private LoginPresenter injectLoginPresenter(LoginPresenter instance) {
    LoginPresenterFieldInjector.injectApi(instance, loginPresenter());
    return instance;
  }

  private MainPresenter injectMainPresenter(MainPresenter instance) {  
    MainPresenter_MembersInjector.injectService(instance, mainPresenter());
    return instance;
  }

  private NotificationsPresenter injectNotificationsPresenter(NotificationsPresenter instance) {  
    NotificationsPresenter_MembersInjector.injectService(instance, notificationsPresenter());
    return instance;
  }

  @Override
  public NotificationsContract.NotificationsService notificationsPresenter() {  
    // A null retrofit from the app component throws NullPointerException with this message before
    // the factory runs.
    return NotificationsServiceFactory.provideNotificationsService(activityModule, Preconditions.checkNotNull(
        netComponent.retrofit(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public MainContract.Service mainPresenter() {  
    return MainServiceFactory.provideMainService(activityModule, Preconditions.checkNotNull(
        netComponent.retrofit(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public LoginContract.LoginApi loginPresenter() {  
    return LoginServiceFactory.provideLoginService(activityModule, Preconditions.checkNotNull(
        netComponent.retrofit(), "Cannot return null from a non-@Nullable component method"));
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
    return Preconditions.checkNotNull(
        netComponent.gson(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public SharedPreferences sharedPreferences() {  
    return Preconditions.checkNotNull(
        netComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method");
  }

  public static final class Builder {
    private AppComponent netComponent;
    private ApiServicesModule activityModule;

    private Builder() {  
    }

    /**
     * Rejects null at once, so Screen must build its app component before asking for this
     * component.
     */
    public Builder netComponent(AppComponent netComponent) {  
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }

    public Builder activityModule(ApiServicesModule activityModule) {  
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public ActivityComponent build() {  
      // The activity module is optional and defaults to a new one; the app component is required
      // and its absence throws.
      if (activityModule == null) {
        this.activityModule = new ApiServicesModule();
      }
      if (netComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }
  }
}
