/*
 * Runs the terms screen and the notifications list against the local backend, which is started
 * before each test and stopped after it. The terms test ticks the box, proceeds, and then builds
 * main from the intent it started, to see the privacy acceptance reach the server. The link test
 * reads the clickable spans of the description text. The notifications test waits for the list to
 * fill from the backend.
 */
package com.pelvalix.photoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvalix.photoapp.ui.common.WebViewActivity;
import com.pelvalix.photoapp.ui.main.MainActivity;
import com.pelvalix.photoapp.ui.notifications.NotificationsActivity;
import com.pelvalix.photoapp.ui.terms.TermsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Terms and notifications against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TermsAndNotificationsTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    @Test
    public void acceptingTermsOpensMainWhichRecordsPrivacy() throws Exception {
        // Stores a login for salon 101, the id that main later reports to the server as having
        // accepted privacy.
        TestBackend.preferences().edit().putString("LOGIN_RESPONSE_SALON", "{\"salon_id\":\"101\"}").apply();
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        Button proceed = terms.findViewById(R.id.buttonProceed);
        ImageView box = terms.findViewById(R.id.imageViewCheckBox);
        // Proceed starts disabled and is enabled only while the box is ticked; each click flips
        // the box icon and the button background together.
        assertFalse(proceed.isEnabled());

        box.performClick();
        assertTrue(proceed.isEnabled());
        assertEquals(terms.getDrawable(R.drawable.accept_icon_on).getConstantState(), box.getDrawable().getConstantState());
        assertEquals(terms.getDrawable(R.drawable.black_btn_bg).getConstantState(), proceed.getBackground().getConstantState());
        box.performClick();
        assertFalse(proceed.isEnabled());
        assertEquals(terms.getDrawable(R.drawable.accept_icon_off).getConstantState(), box.getDrawable().getConstantState());
        assertEquals(terms.getDrawable(R.drawable.black_btn_bg_incactive).getConstantState(), proceed.getBackground().getConstantState());
        // A third click leaves the box ticked for the step below.
        box.performClick();

        // Proceeding stores ACCEPTED_TERMS, starts main and closes the terms screen.
        proceed.performClick();
        assertTrue(TestBackend.preferences().getBoolean("ACCEPTED_TERMS", false));
        Intent main = shadowOf(terms).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(terms.isFinishing());

        // Main is built from the very intent that terms started; its privacy call reaches the
        // server asynchronously, so the server is polled until it records salon 101.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        TestBackend.waitFor(() -> TestBackend.server.privacyAccepted("101"));
    }

    @Test
    public void linksOpenTheWebPages() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        TextView text = terms.findViewById(R.id.textViewProceedDesc);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The description text holds exactly two links: the terms page first, then the privacy
        // policy.
        assertEquals(2, links.length);

        links[0].onClick(text);
        Intent page = shadowOf(terms).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(terms.getString(R.string.proceed_description_1), page.getStringExtra("WEB_VIEW_TITLE"));
        // The terms address ends with the current language, so it follows Screen.language().
        assertEquals("http://app.example/terms/" + Screen.language(), page.getStringExtra("WEB_URL"));

        links[1].onClick(text);
        page = shadowOf(terms).getNextStartedActivity();
        assertEquals(terms.getString(R.string.proceed_description_3), page.getStringExtra("WEB_VIEW_TITLE"));
        assertTrue(page.getStringExtra("WEB_URL").contains("privacy-policy"));
    }

    @Test
    public void notificationsAreListedAndShownInFull() throws Exception {
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerViewMessages);
        // The list fills asynchronously; both items must be in the adapter and both rows laid out,
        // or findViewHolderForAdapterPosition would return null.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        TextView row = (TextView) list.findViewHolderForAdapterPosition(1).itemView;
        // A row shows only the title, cut with "..." and followed by its creation time; a click
        // shows the whole message in an alert.
        assertEquals("Holiday hours... created on : 2026-12-10 18:00:00", row.getText().toString());
        row.performClick();
        assertEquals("The salon closes at 14:00 on 24 December.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The menu icon closes the screen.
        activity.findViewById(R.id.menuIcon).performClick();
        assertTrue(activity.isFinishing());
    }
}
