/*
 * Application subclass that builds the app's dependency graph and keeps each component in a static
 * field, so the static accessors can reach it from anywhere. onCreate builds the app component
 * from netComponent() and an AppModule holding this application, injects this object's own fields,
 * starts OneSignal and records the device language. activityComponent() and uiComponent() build on
 * first call and chain onto the app component, so they need onCreate to have run first. While
 * appComponent is still null, the builder's appComponent(null) fails its null check.
 */
package com.pelvalix.photoapp;

import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.onesignal.OneSignal;
import com.pelvalix.photoapp.di.component.ActivityComponent;
import com.pelvalix.photoapp.di.component.AppComponent;
import com.pelvalix.photoapp.di.component.DaggerActivityComponent;
import com.pelvalix.photoapp.di.component.DaggerAppComponent;
import com.pelvalix.photoapp.di.component.DaggerNetComponent;
import com.pelvalix.photoapp.di.component.DaggerUiComponent;
import com.pelvalix.photoapp.di.component.NetComponent;
import com.pelvalix.photoapp.di.component.UiComponent;
import com.pelvalix.photoapp.di.ApiServicesModule;
import com.pelvalix.photoapp.di.AppModule;
import com.pelvalix.photoapp.di.NetworkModule;
import com.pelvalix.photoapp.prefs.ImageDownloader;
import com.pelvalix.photoapp.prefs.LocaleHelper;
import com.pelvalix.photoapp.prefs.PhotoCache;

import java.util.Locale;

public class Screen extends Application {
    /**
     * Set by injection along with the two fields below; nothing in this class reads it.
     */
    LruCache<String, Bitmap> cache;
    PhotoCache photoCache;
    ImageDownloader imageDownloader;

    /**
     * Static, so each component outlives any one instance; each is built once and then reused.
     */
    private static AppComponent appComponent;
    private static UiComponent uiComponent;
    private static ActivityComponent activityComponent;
    private static NetComponent netComponent;
    /**
     * Language code from Locale.getLanguage(); null until onCreate, then refreshed on each
     * configuration change.
     */
    private static String language;

    public static ActivityComponent activityComponent() {
        if (activityComponent == null) {
            // Built only on first request, from the app component that onCreate stored.
            activityComponent = DaggerActivityComponent.builder()
                    .apiServicesModule(new ApiServicesModule())
                    .appComponent(appComponent)
                    .build();
        }
        return activityComponent;
    }

    public static NetComponent netComponent() {
        if (netComponent == null) {
            netComponent = DaggerNetComponent.builder()
                    .netModule(new NetworkModule())
                    .build();
        }
        return netComponent;
    }

    public static String language() {
        return language;
    }

    /**
     * An instance method, but it caches into the static field, so the first caller fixes the
     * component for every instance.
     */
    public UiComponent uiComponent() {
        if (uiComponent == null) {
            uiComponent = DaggerUiComponent.builder()
                    .activityComponent(activityComponent())
                    .build();
        }
        return uiComponent;
    }

    public PhotoCache photoCache() {
        return photoCache;
    }

    public ImageDownloader imageDownloader() {
        return imageDownloader;
    }

    @Override public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Takes the new configuration's language and passes this application as the context, where
        // onCreate passes getApplicationContext().
        language = config.locale.getLanguage();
        LocaleHelper.setLocale(language, this);
    }

    @Override public void onCreate() {
        super.onCreate();
        // netComponent() runs here, so the net component exists before the app graph is built over
        // it.
        appComponent = DaggerAppComponent.builder()
                .netComponent(netComponent())
                .appModule(new AppModule(this))
                .build();
        // Fills cache, photoCache and imageDownloader; photoCache() and imageDownloader() return null
        // until this runs.
        appComponent.inject(this);
        // In-focus notifications are shown as system notifications, and the device is unsubscribed
        // when the user turns notifications off.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();
        language = Locale.getDefault().getLanguage();
        LocaleHelper.setLocale(language, getApplicationContext());
    }
}
