/*
 * Static setters that write Screen's package-private cache, photoCache and imageDownloader fields
 * from outside the class. DaggerAppComponent.injectScreen calls all three in turn with values from
 * its graph, and being in Screen's package is what lets this class reach those fields.
 */
package com.pelvalix.photoapp;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.pelvalix.photoapp.prefs.ImageDownloader;
import com.pelvalix.photoapp.prefs.PhotoCache;

public final class ScreenInjector {
    public static void setCache(Screen instance, LruCache<String, Bitmap> cache) {
        instance.cache = cache;
    }

    public static void setPhotoCache(Screen instance, PhotoCache photoCache) {
        instance.photoCache = photoCache;
    }

    public static void setImageDownloader(Screen instance, ImageDownloader imageDownloader) {
        instance.imageDownloader = imageDownloader;
    }
}
