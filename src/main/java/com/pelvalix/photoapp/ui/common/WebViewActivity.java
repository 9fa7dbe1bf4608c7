/*
 * Shows a web page in a WebView, with its title and address taken from the "WEB_VIEW_TITLE" and
 * "WEB_URL" intent extras. A click on the view with id menuIcon goes back, and other ids are
 * ignored.
 */
package com.pelvalix.photoapp.ui.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvalix.photoapp.R;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menuIcon:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);

        textViewTitle.setText(getIntent().getStringExtra("WEB_VIEW_TITLE"));
        String url = getIntent().getStringExtra("WEB_URL");

        webView.loadUrl(url);

        webView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps followed links loading inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
    }
}
