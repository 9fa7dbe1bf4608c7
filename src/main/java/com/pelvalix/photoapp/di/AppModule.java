/*
 * Supplies objects built from the Screen passed to the constructor: that same Screen, its private
 * preferences, a PhotoCache and an in-memory bitmap cache sized from the heap limit.
 */
package com.pelvalix.photoapp.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import com.pelvalix.photoapp.Screen;
import com.pelvalix.photoapp.prefs.PhotoCache;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {

    /**
     * Held only so getScreen can return it; the other providers take Screen as a parameter instead
     * of reading this field.
     */
    Screen screen;

    public AppModule(Screen screen) {
        this.screen = screen;
    }

    @Provides
    public SharedPreferences getPreferences(Screen screen) {
        // Every injected SharedPreferences opens the same private file named SCREEN, so keys
        // written by different users of it must not clash.
        return screen.getSharedPreferences("SCREEN", Context.MODE_PRIVATE);
    }

    @Provides
    public PhotoCache provideRepository(Screen screen) {
        // The application context is passed rather than the Screen itself.
        return new PhotoCache(screen.getApplicationContext());
    }

    @Provides
    public Screen getScreen() {
        return screen;
    }

    @Provides
    public LruCache<String, Bitmap> provideCache() {
        // Heap limit in kilobytes, one eighth of which becomes the cache limit; for example a 256
        // MB limit gives 262144 KB and a cacheSize of 32768 KB.
        final int kiloBytes = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = kiloBytes / 8;
        Log.d("Memory", "getCache: " + kiloBytes);

        // Without this sizeOf override LruCache would count entries, so cacheSize would cap the
        // number of bitmaps instead of kilobytes. A new cache is built on every call.
        return new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Entry size in kilobytes, the same unit as cacheSize
                return bitmap.getByteCount() / 1024;
            }
        };
    }

}
