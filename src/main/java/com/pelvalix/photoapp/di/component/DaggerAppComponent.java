/*
 * Implements AppComponent over a NetComponent and an AppModule. initialize wraps the module's
 * factories in DoubleCheck providers for Screen, SharedPreferences, the bitmap LruCache and
 * PhotoCache, so each of those is made on the first get() and reused after that. Gson and Retrofit
 * are not held here; they are fetched from the net component on every call. inject(Screen) writes
 * the cache, the photo cache and a new ImageDownloader into the application through
 * ScreenInjector. The builder requires both inputs and throws IllegalStateException if either is
 * missing.
 */
package com.pelvalix.photoapp.di.component;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.google.gson.Gson;
import com.pelvalix.photoapp.Screen;
import com.pelvalix.photoapp.ScreenInjector;
import com.pelvalix.photoapp.di.AppModule;
import com.pelvalix.photoapp.di.CacheFactory;
import com.pelvalix.photoapp.di.PreferencesFactory;
import com.pelvalix.photoapp.di.RepositoryFactory;
import com.pelvalix.photoapp.di.ScreenFactory;
import com.pelvalix.photoapp.prefs.ImageDownloader;
import com.pelvalix.photoapp.prefs.PhotoCache;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  private Provider<SharedPreferences> sharedPreferencesProvider;
  private Provider<LruCache<String, Bitmap>> lruCacheProvider;
  private Provider<PhotoCache> photoCacheProvider;
  private Provider<Screen> screenProvider;
  /**
   * Kept only to forward gson() and retrofit(); the providers below do not use it.
   */
  private NetComponent netComponent;

  private DaggerAppComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Each DoubleCheck provider creates its value once and then returns that same instance, so
   * preferences, cache and photo cache are single per component.
   */
  private void initialize(final Builder builder) {  
    this.netComponent = builder.netComponent;
    // Shared by the preferences and photo cache factories, so both receive the same Screen.
    this.screenProvider = DoubleCheck.provider(ScreenFactory.create(builder.appModule));
    this.sharedPreferencesProvider = DoubleCheck.provider(PreferencesFactory.create(builder.appModule, screenProvider));
    this.lruCacheProvider = DoubleCheck.provider(CacheFactory.create(builder.appModule));
    this.photoCacheProvider = DoubleCheck.provider(RepositoryFactory.create(builder.appModule, screenProvider));
  }

  private Screen injectScreen(Screen instance) {  
    // The cache and photo cache come from their single-instance providers, so a second inject
    // would hand over the same objects.
    ScreenInjector.setCache(instance, lruCacheProvider.get());
    ScreenInjector.setPhotoCache(instance, photoCacheProvider.get());
    // Constructed directly rather than through a provider, so every inject call gives a new
    // downloader.
    ScreenInjector.setImageDownloader(instance, new ImageDownloader());
    return instance;
  }

  @Override
  public Gson gson() {  
    return Preconditions.checkNotNull(
        netComponent.gson(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public Retrofit retrofit() {  
    // Null-checked, so a null Retrofit from the net component throws NullPointerException here.
    return Preconditions.checkNotNull(
        netComponent.retrofit(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void inject(Screen screen) {  
    injectScreen(screen);
  }

  @Override
  public SharedPreferences sharedPreferences() {  
    // No null check here, unlike gson() and retrofit(), because the value comes from this
    // component's own provider.
    return sharedPreferencesProvider.get();
  }

  public static final class Builder {
    private NetComponent netComponent;
    private AppModule appModule;

    private Builder() {  
    }

    /**
     * Unlike the other builders here, neither input has a default, so both setters must be called
     * first.
     */
    public AppComponent build() {  
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (netComponent == null) {
        throw new IllegalStateException(NetComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder netComponent(NetComponent netComponent) {  
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }

    public Builder appModule(AppModule appModule) {  
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
