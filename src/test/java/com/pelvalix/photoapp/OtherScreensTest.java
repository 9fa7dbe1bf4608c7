/*
 * Exercises screens that need no backend: the introduction pager, the web page, the QR scanner,
 * the support mail controls and the language switch. Each test starts from a fresh component
 * graph. Screens are driven through their views, text spans, lifecycle controllers and
 * QREader.showCode. The main looper is idled for set times where a screen acts after a delay.
 */
package com.pelvalix.photoapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvalix.photoapp.ui.common.WebViewActivity;
import com.pelvalix.photoapp.ui.introduction.IntroductionActivity;
import com.pelvalix.photoapp.ui.login.LoginActivity;
import com.pelvalix.photoapp.ui.main.MainActivity;
import com.pelvalix.photoapp.ui.qrScanner.QrScannerActivity;
import com.pelvalix.photoapp.ui.terms.TermsActivity;

import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import github.nisrulz.qreader.QREader;

/** The QR scanner, support mail, web page, introduction and language. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Before
    public void setUp() throws Exception {
        // Each test's application needs its own graph, not the one Screen kept from the previous
        // test.
        TestBackend.freshGraph();
    }

    @Test
    public void introductionShowsFourPagesThenOpensMain() {
        IntroductionActivity activity = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPagerIntroduction);
        assertEquals(4, pager.getAdapter().getCount());

        // Idling a second lets any delayed step run; on the third page (index 2) no activity may
        // start.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Only the last page (index 3), once its delay has passed, opens main and closes the
        // introduction.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPageLoadsItsAddressUnderItsTitle() {
        // The two extras carry everything the page shows: WEB_VIEW_TITLE becomes the title text
        // and WEB_URL is loaded into the WebView.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("WEB_VIEW_TITLE", "Terms").putExtra("WEB_URL", "http://app.example/terms/en");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Terms", ((TextView) activity.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("http://app.example/terms/en", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());

        activity.findViewById(R.id.menuIcon).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scannerHandsBackAReadCodeAndIgnoresAnEmptyOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<QrScannerActivity> controller = Robolectric.buildActivity(QrScannerActivity.class).setup();
        QrScannerActivity activity = controller.get();
        // An empty code must be ignored and leave the scanner open.
        QREader.showCode("");
        assertFalse(activity.isFinishing());

        // While the scanner is paused, even a valid code is ignored.
        controller.pause();
        QREader.showCode("SALON-LUCE-0002");
        assertFalse(activity.isFinishing());

        // After resume, the same code ends the scanner with RESULT_OK and hands the code back in
        // the QR_RESULT extra.
        controller.resume();
        QREader.showCode("SALON-LUCE-0002");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("SALON-LUCE-0002", shadowOf(activity).getResultIntent().getStringExtra("QR_RESULT"));
        controller.pause().stop();

        // The cancel button ends a second scanner with RESULT_CANCELED and no code.
        QrScannerActivity cancelled = Robolectric.buildActivity(QrScannerActivity.class).setup().get();
        cancelled.findViewById(R.id.buttonCancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void scannerWithoutCameraClosesWithANote() {
        // Without the camera granted, the scanner asks for it on start with request code 20122; a
        // denial shows the camera_permission_required text and closes the screen.
        QrScannerActivity activity = Robolectric.buildActivity(QrScannerActivity.class).setup().get();
        assertEquals(20122, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(20122, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(activity.getString(R.string.camera_permission_required), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpAndForgottenPasswordWriteToSupport() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both controls must open a chooser that wraps an ACTION_SEND mail with one fixed
        // recipient and subject; each click is checked by popping the one intent it started.
        for (int control : new int[]{R.id.buttonNeedHelp, R.id.textViewForgotPassword}) {
            activity.findViewById(control).performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertArrayEquals(new String[]{"support@photoapp.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertEquals("[Salon Photo App] Richiesta di assistenza", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }

    @Test
    public void languageChangeReachesTheTermsAddress() {
        Screen screen = (Screen) RuntimeEnvironment.getApplication();
        // A copy of the current configuration with only the locale changed, passed through
        // onConfigurationChanged, must switch both Screen.language() and the app's resource locale
        // to "it".
        Configuration config = new Configuration(screen.getResources().getConfiguration());
        config.setLocale(Locale.ITALIAN);
        screen.onConfigurationChanged(config);
        assertEquals("it", Screen.language());
        assertEquals("it", screen.getResources().getConfiguration().locale.getLanguage());

        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        TextView text = terms.findViewById(R.id.textViewProceedDesc);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        assertEquals("http://app.example/terms/it", shadowOf(terms).getNextStartedActivity().getStringExtra("WEB_URL"));
    }
}
