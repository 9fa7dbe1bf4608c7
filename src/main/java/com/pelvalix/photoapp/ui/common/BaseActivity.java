/*
 * Subclasses supply initViews, which runs after AppCompatActivity's onCreate each time the
 * activity is created, recreation included.
 */
package com.pelvalix.photoapp.ui.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
