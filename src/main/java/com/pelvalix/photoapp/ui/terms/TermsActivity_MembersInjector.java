/*
 * Writes the package-private preferences field that proceedToMain saves acceptance into.
 */
package com.pelvalix.photoapp.ui.terms;

import android.content.SharedPreferences;

public final class TermsActivity_MembersInjector {
  public static void injectPreferences(TermsActivity instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
