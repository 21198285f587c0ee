/*
 * Shows the bundled privacy policy HTML from assets in a WebView with JavaScript and built-in zoom
 * enabled, keeping the screen on while the page is open. Links load inside the same WebView
 * through the inner client. Pressing back starts a new NB_PDFViewer and finishes this activity.
 */
package com.welnorex.contacttopdf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class NB_Privacy extends AppCompatActivity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nb_activity_privacy);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String strpath = "file:///android_asset/policy/privacy_policy.html";
        webView.loadUrl(strpath);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(NB_Privacy.this, NB_PDFViewer.class));
        finish();
    }

    /**
     * This private class reuses the platform class's simple name. The default
     * shouldOverrideUrlLoading returns false, so every link loads in this WebView.
     */
    private class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // return true if you don't want the URL to open in your application
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
