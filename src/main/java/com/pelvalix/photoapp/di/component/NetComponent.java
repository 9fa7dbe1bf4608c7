package com.pelvalix.photoapp.di.component;

import com.google.gson.Gson;

import e.s;

/**
 * Network objects; AppComponent declares the same two methods and delegates them here.
 */
public interface NetComponent {
    s retrofit();
    Gson gson();
}
