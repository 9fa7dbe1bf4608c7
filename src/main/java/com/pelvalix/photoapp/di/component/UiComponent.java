/*
 * Four inject overloads, one per activity type; the overload is chosen by the argument's static
 * type, and DaggerUiComponent fills that activity's fields.
 */
package com.pelvalix.photoapp.di.component;

import com.pelvalix.photoapp.ui.login.LoginActivity;
import com.pelvalix.photoapp.ui.main.MainActivity;
import com.pelvalix.photoapp.ui.notifications.NotificationsActivity;
import com.pelvalix.photoapp.ui.terms.TermsActivity;

public interface UiComponent {
    void inject(LoginActivity loginActivity);
    void inject(TermsActivity termsActivity);
    void inject(MainActivity mainActivity);
    void inject(NotificationsActivity notificationsActivity);
}
