/*
 * Drives LoginActivity against the local backend, which TestBackend starts on a free port before
 * each test and stops after it. Each test builds the activity and acts through its views or
 * activity results. It then waits with TestBackend.waitFor, which idles the main looper while
 * network threads answer. Outcomes are read from the stored LOGIN_RESPONSE_SALON preference, from
 * started intents, and from alert dialogs and toasts.
 */
package com.pelvalix.photoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.pelvalix.photoapp.ui.login.LoginActivity;
import com.pelvalix.photoapp.ui.main.MainActivity;
import com.pelvalix.photoapp.ui.qrScanner.QrScannerActivity;
import com.pelvalix.photoapp.ui.terms.TermsActivity;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** Login by password and by QR code, and quick access, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /**
     * Fills both fields and presses login on a fully resumed activity; the request runs off the
     * main thread, so callers must wait for its effects.
     */
    private LoginActivity login(String username, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editTextUsername)).setText(username);
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
        activity.findViewById(R.id.buttonLogin).performClick();
        return activity;
    }

    /** Waits for the app to start an activity of this class, passing over the others it started. */
    private static void assertStarted(Class<?> expected) throws Exception {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // getNextStartedActivity pops one intent from the application's queue on each poll, so
        // intents for other classes are thrown away and polling goes on until a match appears or
        // the 10 s limit fails the test.
        TestBackend.waitFor(() -> {
            Intent next = app.getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(expected.getName());
        });
    }

    /**
     * Returns the message of the latest alert dialog. A test that expects a second alert must
     * reset ShadowAlertDialog first, or the earlier dialog would end the wait at once.
     */
    private static String alertMessage() throws Exception {
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void newSalonLogsInAndIsAskedForTerms() throws Exception {
        LoginActivity activity = login("bella", "bella123");

        // This account goes on to the terms screen; its login response must be stored with
        // salon_id 101 and the login screen must close.
        assertStarted(TermsActivity.class);
        assertTrue(TestBackend.preferences().getString("LOGIN_RESPONSE_SALON", "").contains("\"salon_id\":\"101\""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedAndFailedLoginsShowWhy() throws Exception {
        LoginActivity activity = login("bella", "wrong");
        assertEquals("Wrong username or password", alertMessage());
        assertTrue(!activity.isFinishing());

        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so the next login cannot connect; the alert must name that port and nothing may be
        // stored.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        TestBackend.pointAt("http://127.0.0.1:" + port + "/api/");
        // Without this reset, alertMessage would return the refusal dialog shown above.
        ShadowAlertDialog.reset();
        login("bella", "bella123");
        assertTrue(alertMessage().contains(String.valueOf(port)));
        assertEquals(null, TestBackend.preferences().getString("LOGIN_RESPONSE_SALON", null));
    }

    @Test
    public void storedSalonSkipsTheForm() throws Exception {
        // With a stored response whose privacy_ok is true, the activity finishes during setup and
        // opens main without showing the form.
        TestBackend.preferences().edit().putString("LOGIN_RESPONSE_SALON", "{\"salon_id\":\"102\",\"privacy_ok\":true}").apply();

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertStarted(MainActivity.class);
    }

    @Test
    public void qrCodeFromScannerLogsIn() throws Exception {
        // With the camera already granted, the QR link starts the scanner for a result instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.textViewLoginQr).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(QrScannerActivity.class.getName(), scan.getComponent().getClassName());

        // Returns a scanned code as the scanner would; logging in with it must store a response
        // carrying salon_id 102.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("QR_RESULT", "SALON-LUCE-0002"));

        assertStarted(MainActivity.class);
        assertTrue(TestBackend.preferences().getString("LOGIN_RESPONSE_SALON", "").contains("\"salon_id\":\"102\""));
    }

    @Test
    public void deniedCameraShowsToast() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.textViewLoginQr).performClick();
        // Without the permission granted, the QR link asks for the camera with request code 20122.
        assertEquals(20122, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(20122, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("Camera permission required to sca QR Code", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).getNextStartedActivity(); // the permission request itself
        // Apart from that entry nothing was started, so the scanner never opened after the denial.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
