/*
 * Builds a Locale from a language code, makes it the JVM default and writes it into the given
 * context's resource configuration, so that later string lookups through those resources use that
 * language.
 */
package com.pelvalix.photoapp.prefs;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the default locale and the context's resources to a language.
 */
public class LocaleHelper {

    public static void setLocale(String language, Context context) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
