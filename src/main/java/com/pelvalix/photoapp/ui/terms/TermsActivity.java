/*
 * Asks the user to accept the terms before entering the app. A checkbox image toggles checked, and
 * with it whether the proceed button is enabled. Proceeding records acceptance in
 * SharedPreferences and opens MainActivity. onCreate builds the description from four string
 * resources and makes the terms and privacy parts bold links that open WebViewActivity.
 */
package com.pelvalix.photoapp.ui.terms;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvalix.photoapp.R;
import com.pelvalix.photoapp.Screen;
import com.pelvalix.photoapp.prefs.BitmapUtils;
import com.pelvalix.photoapp.prefs.DialogUtils;
import com.pelvalix.photoapp.ui.common.BaseActivity;
import com.pelvalix.photoapp.ui.common.WebViewActivity;
import com.pelvalix.photoapp.ui.main.MainActivity;

public class TermsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imageViewCheckBox) ImageView imageViewCheckBox;
    @BindView(R.id.textViewProceedDesc) TextView textViewProceedDesc;
    @BindView(R.id.buttonProceed) Button buttonProceed;

    /**
     * TermsActivity_MembersInjector fills this in; proceedToMain needs it.
     */
    SharedPreferences preferences;

    /**
     * Mirrors the checkbox image and the proceed button's enabled state, and starts unchecked.
     */
    private boolean checked = false;

    private void proceedToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("FROM_TERMS_ACTIVITY", true);
        // apply updates the in-memory value at once and writes to disk in the background. It runs
        // before startActivity, so MainActivity already sees the flag as true.
        preferences.edit().putBoolean("ACCEPTED_TERMS", true).apply();
        startActivity(intent);
        // Finishing removes this screen, so Back from MainActivity does not return here.
        finish();
    }

    @Override
    public void initViews() {
        ((Screen) getApplication()).uiComponent().inject(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewCheckBox:
                // Each tap flips the state and repaints both controls, so the button is enabled
                // only while the box is checked.
                checked = !checked;
                if (checked) {
                    buttonProceed.setBackgroundResource(R.drawable.black_btn_bg);
                    buttonProceed.setEnabled(true);
                    imageViewCheckBox.setImageResource(R.drawable.accept_icon_on);
                } else {
                    buttonProceed.setBackgroundResource(R.drawable.black_btn_bg_incactive);
                    buttonProceed.setEnabled(false);
                    imageViewCheckBox.setImageResource(R.drawable.accept_icon_off);
                }
                break;
            case R.id.buttonProceed:
                proceedToMain();
                break;
        }
        // Runs after every click, including the proceed button.
        DialogUtils.hideKeyboard(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        ButterKnife.bind(this);

        // Matches the initial unchecked state; only the background is set here.
        buttonProceed.setBackgroundResource(R.drawable.black_btn_bg_incactive);

        final String proceedDesc = getString(R.string.proceed_description);
        final String proceedDesc1 = getString(R.string.proceed_description_1);
        final String proceedDesc2 = getString(R.string.proceed_description_2);
        final String proceedDesc3 = getString(R.string.proceed_description_3);
        // The parts join as desc+desc1+" "+desc2+" "+desc3. There is no space between desc and
        // desc1, so desc keeps its own trailing space.
        String str = proceedDesc + proceedDesc1 + " " + proceedDesc2 + " " + proceedDesc3;
        // The terms and privacy parts of the description are bold and open in a web view
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(str);
        // indexOf takes the first occurrence of each part's text. For example, with parts "By
        // tapping you accept the " (26 chars), "Terms", "and" and "Privacy", str is "By tapping
        // you accept the Terms and Privacy". The terms span is then [26, 31), and the privacy span
        // runs from 26+5+1+3+1 = 36 to 43.
        spanTxt.setSpan(new StyleSpan(Typeface.BOLD), str.indexOf(proceedDesc1), str.indexOf(proceedDesc1) + proceedDesc1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The bold and clickable spans cover the same range. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge out of them.
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TermsActivity.this, WebViewActivity.class);
                intent.putExtra("WEB_VIEW_TITLE", proceedDesc1);
                // The terms address ends with the current Screen.language() value, and the link
                // text doubles as the web view title.
                intent.putExtra("WEB_URL", "http://app.example/terms/" + Screen.language());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Replaces the default link look with black, no underline, and a size of 14 dp
                // converted to pixels.
                ds.setUnderlineText(false);
                ds.setColor(Color.BLACK);
                ds.setTextSize(BitmapUtils.dpToPx(14.0F, TermsActivity.this));
            }
        }, str.indexOf(proceedDesc1), str.indexOf(proceedDesc1) + proceedDesc1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The privacy part gets the same bold and link treatment, located by its own indexOf.
        spanTxt.setSpan(new StyleSpan(Typeface.BOLD), str.indexOf(proceedDesc3), str.indexOf(proceedDesc3) + proceedDesc3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(TermsActivity.this, WebViewActivity.class);
                intent.putExtra("WEB_VIEW_TITLE", proceedDesc3);
                intent.putExtra("WEB_URL", "https://www.iubenda.com/privacy-policy/YOUR_POLICY_ID");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLACK);
                ds.setUnderlineText(false);
                ds.setTextSize(BitmapUtils.dpToPx(14.0F, TermsActivity.this));
            }
        }, str.indexOf(proceedDesc3), str.indexOf(proceedDesc3) + proceedDesc3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textViewProceedDesc.setText(spanTxt, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        textViewProceedDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
