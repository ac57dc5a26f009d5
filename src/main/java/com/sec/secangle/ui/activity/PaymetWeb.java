package com.sec.secangle.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sec.secangle.R;
import com.sec.secangle.preferences.SharedPrefrence;

/**
 * Shows the payment page of "payment_url". When the page reaches a success or fail address, that
 * address is stored under "surl" or "furl" for the screen that opened this one, and it closes.
 */
public class PaymetWeb extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymet_web);
        ((TextView) findViewById(R.id.m_tvNameHedar)).setText("Payment");
        findViewById(R.id.m_ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final SharedPrefrence prefrence = SharedPrefrence.getInstance(this);
        webView = findViewById(R.id.webView_payment);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (url.contains("success")) {
                    prefrence.setValue("surl", url);
                    finish();
                } else if (url.contains("fail")) {
                    prefrence.setValue("furl", url);
                    finish();
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("payment_url"));
    }
}
