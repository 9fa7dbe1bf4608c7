/*
 * Implements UiComponent, filling the fields of four activity types from an ActivityComponent. For
 * the login, main and notifications screens it first makes a new presenter through that
 * presenter's factory and sets its service from the activity component, then gives the presenter
 * to the activity. The login and main activities also get Gson and SharedPreferences; the terms
 * activity gets only SharedPreferences. Every value taken from the activity component goes through
 * checkNotNull, so a null throws NullPointerException. Nothing is cached, so each inject call
 * builds a fresh presenter.
 */
package com.pelvalix.photoapp.di.component;

import com.pelvalix.photoapp.ui.login.LoginActivity;
import com.pelvalix.photoapp.ui.login.LoginActivityFieldInjector;
import com.pelvalix.photoapp.ui.login.LoginPresenter;
import com.pelvalix.photoapp.ui.login.LoginPresenterFactory;
import com.pelvalix.photoapp.ui.login.LoginPresenterFieldInjector;
import com.pelvalix.photoapp.ui.main.MainActivity;
import com.pelvalix.photoapp.ui.main.MainActivityInjector;
import com.pelvalix.photoapp.ui.main.MainPresenter;
import com.pelvalix.photoapp.ui.main.MainPresenter_Factory;
import com.pelvalix.photoapp.ui.main.MainPresenter_MembersInjector;
import com.pelvalix.photoapp.ui.notifications.NotificationsActivity;
import com.pelvalix.photoapp.ui.notifications.NotificationsActivity_MembersInjector;
import com.pelvalix.photoapp.ui.notifications.NotificationsPresenter;
import com.pelvalix.photoapp.ui.notifications.NotificationsPresenter_Factory;
import com.pelvalix.photoapp.ui.notifications.NotificationsPresenter_MembersInjector;
import com.pelvalix.photoapp.ui.terms.TermsActivity;
import com.pelvalix.photoapp.ui.terms.TermsActivity_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerUiComponent implements UiComponent {
  /**
   * The only source of values here; set once from the builder.
   */
  private ActivityComponent activityComponent;

  private DaggerUiComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.activityComponent = builder.activityComponent;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    // The presenter is built and filled before the preferences and Gson are set.
    LoginActivityFieldInjector.injectPresenter(instance, loginPresenter());
    LoginActivityFieldInjector.injectPreferences(instance, Preconditions.checkNotNull(activityComponent.sharedPreferences(), 
        "Cannot return null from a non-@Nullable component method"));
    LoginActivityFieldInjector.injectGson(instance, Preconditions.checkNotNull(activityComponent.gson(), 
        "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private LoginPresenter injectLoginPresenter(LoginPresenter instance) {  
    // Goes through loginApi(), which in DaggerActivityComponent makes a new service on each call.
    LoginPresenterFieldInjector.injectApi(instance, Preconditions.checkNotNull(activityComponent.loginApi(), 
        "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The presenter is created and filled here; the activity component's injectLogin is not used on
   * this path.
   */
  private LoginPresenter loginPresenter() {  
    return injectLoginPresenter(LoginPresenterFactory.newInstance());
  }

  private MainActivity injectMainActivity(MainActivity instance) {  
    // mainPresenter() returns a new, already-filled presenter per call, so each MainActivity gets
    // its own.
    MainActivityInjector.injectPresenter(instance, mainPresenter());
    MainActivityInjector.injectGson(instance, Preconditions.checkNotNull(activityComponent.gson(), 
        "Cannot return null from a non-@Nullable component method"));
    MainActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(activityComponent.sharedPreferences(), 
        "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private MainPresenter injectMainPresenter(MainPresenter instance) {  
    MainPresenter_MembersInjector.injectService(instance, Preconditions.checkNotNull(activityComponent.mainService(), 
        "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private MainPresenter mainPresenter() {  
    return injectMainPresenter(MainPresenter_Factory.create());
  }

  private NotificationsActivity injectNotificationsActivity(NotificationsActivity instance) {  
    // Only the presenter is set for this activity, with no Gson or preferences.
    NotificationsActivity_MembersInjector.injectPresenter(instance, notificationsPresenter());
    return instance;
  }

  private NotificationsPresenter injectNotificationsPresenter(NotificationsPresenter instance) {  
    NotificationsPresenter_MembersInjector.injectService(instance, Preconditions.checkNotNull(activityComponent.notificationsService(), 
        "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private NotificationsPresenter notificationsPresenter() {  
    return injectNotificationsPresenter(NotificationsPresenter_Factory.create());
  }

  private TermsActivity injectTermsActivity(TermsActivity instance) {  
    // The terms screen gets no presenter, only the shared preferences.
    TermsActivity_MembersInjector.injectPreferences(instance, Preconditions.checkNotNull(activityComponent.sharedPreferences(), 
        "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  @Override
  public void inject(LoginActivity loginActivity) {  
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(TermsActivity termsActivity) {  
    injectTermsActivity(termsActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {  
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(NotificationsActivity notificationsActivity) {  
    injectNotificationsActivity(notificationsActivity);
  }

  public static final class Builder {
    private ActivityComponent activityComponent;

    private Builder() {  
    }

    public Builder activityComponent(ActivityComponent activityComponent) {  
      // A null argument throws NullPointerException here; build() only catches the case where this
      // setter was never called.
      this.activityComponent = Preconditions.checkNotNull(activityComponent);
      return this;
    }

    public UiComponent build() {  
      if (activityComponent == null) {
        throw new IllegalStateException(ActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerUiComponent(this);
    }
  }
}
