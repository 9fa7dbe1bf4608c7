/*
 * Sets LoginActivity's package-visible dependency fields one by one; injectPreferences and
 * injectGson must run before onCreate reads the cached salon.
 */
package com.pelvalix.photoapp.ui.login;

import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class LoginActivityFieldInjector {
  public static void injectPreferences(LoginActivity activity, SharedPreferences preferences) {
    activity.preferences = preferences;
  }

  public static void injectGson(LoginActivity activity, Gson gson) {
    activity.gson = gson;
  }

  public static void injectPresenter(LoginActivity activity, LoginPresenter presenter) {
    activity.presenter = presenter;
  }
}
