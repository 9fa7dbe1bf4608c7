package com.pelvalix.photoapp.di.component;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelvalix.photoapp.Screen;

import retrofit2.Retrofit;

/**
 * App-wide graph; inject fills a Screen's cache, photoCache and imageDownloader fields.
 */
public interface AppComponent {
    Retrofit retrofit();
    SharedPreferences sharedPreferences();
    Gson gson();
    void inject(Screen application);
}
