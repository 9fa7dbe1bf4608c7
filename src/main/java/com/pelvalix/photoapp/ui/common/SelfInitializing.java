/*
 * onInit runs from this constructor before subclass fields are initialized, so it sees those
 * fields unset.
 */
package com.pelvalix.photoapp.ui.common;

public abstract class SelfInitializing {

    public SelfInitializing() {
        onInit();
    }

    public abstract void onInit();
}
