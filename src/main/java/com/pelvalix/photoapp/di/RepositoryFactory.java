/*
 * Produces a PhotoCache by taking a Screen from the provider and passing it to
 * AppModule.provideRepository. Each get builds a new PhotoCache, because the module method calls
 * its constructor every time. create mirrors the constructor, and a null result becomes a
 * NullPointerException.
 */
package com.pelvalix.photoapp.di;

import com.pelvalix.photoapp.Screen;
import com.pelvalix.photoapp.prefs.PhotoCache;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryFactory implements Factory<PhotoCache> {
    private final AppModule module;

    /**
     * Only its application context reaches PhotoCache; the Screen itself is not passed on.
     */
    private final Provider<Screen> screenProvider;

    public RepositoryFactory(AppModule module, Provider<Screen> screenProvider) {
        this.module = module;
        this.screenProvider = screenProvider;
    }

    @Override
    public PhotoCache get() {
        return provideRepository();
    }

    public static RepositoryFactory create(AppModule module, Provider<Screen> screenProvider) {
        return new RepositoryFactory(module, screenProvider);
    }

    public PhotoCache provideRepository() {
        return Preconditions.checkNotNull(module.provideRepository(screenProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
