/*
 * Interface for the activity-level graph. It passes on Gson and SharedPreferences from the app
 * graph, offers three API services built over its Retrofit, and has methods that fill the service
 * field of each of three presenters. DaggerActivityComponent implements it, and DaggerUiComponent
 * pulls its values through it.
 */
package com.pelvalix.photoapp.di.component;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelvalix.photoapp.ui.login.LoginContract;
import com.pelvalix.photoapp.ui.login.LoginPresenter;
import com.pelvalix.photoapp.ui.main.MainContract;
import com.pelvalix.photoapp.ui.main.MainPresenter;
import com.pelvalix.photoapp.ui.notifications.NotificationsContract;
import com.pelvalix.photoapp.ui.notifications.NotificationsPresenter;

public interface ActivityComponent {
    Gson gson();
    SharedPreferences sharedPreferences();

    LoginContract.LoginApi loginApi();
    MainContract.Service mainService();
    NotificationsContract.NotificationsService notificationsService();

    void injectNotifications(NotificationsPresenter notificationsPresenter);
    void injectLogin(LoginPresenter loginPresenter);
    void injectMain(MainPresenter mainPresenter);
}
