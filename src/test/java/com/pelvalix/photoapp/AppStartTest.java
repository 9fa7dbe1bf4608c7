/*
 * Checks a cold start. Screen's cached component graph is cleared, and the application must then
 * offer a photo cache and an image downloader and report the default locale's language. The login
 * activity, built through create, start and resume, must show the username field and the login
 * button and stay open.
 */
package com.pelvalix.photoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelvalix.photoapp.ui.login.LoginActivity;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts through Screen's graph and the launcher shows the login form. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsLoginForm() throws Exception {
        // Clears the static components kept from a previous test's application, so Screen builds
        // its graph again for this one.
        TestBackend.freshGraph();
        Screen screen = (Screen) RuntimeEnvironment.getApplication();
        assertNotNull(screen.photoCache());
        assertNotNull(screen.imageDownloader());
        assertEquals(Locale.getDefault().getLanguage(), Screen.language());

        // setup() runs the whole lifecycle up to resume, so any redirect the activity makes at
        // start would already have finished it.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editTextUsername).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonLogin).getVisibility());
        assertTrue(!activity.isFinishing());
    }
}
