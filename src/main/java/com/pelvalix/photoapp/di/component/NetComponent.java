/*
 * Supplies Retrofit and Gson; DaggerNetComponent implements it from a NetworkModule.
 */
package com.pelvalix.photoapp.di.component;

import com.google.gson.Gson;

import retrofit2.Retrofit;

public interface NetComponent {
    Retrofit retrofit();
    Gson gson();
}
