package com.tallavan.e2links.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.TitleActivity;

/**
 * Shows a page (e.g. the service agreement) under the toolbar. Extras: "name" = title, "url".
 */
public class WebActivity extends TitleActivity {
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        String name = getIntent().getStringExtra("name");
        setCustomToolbar(getResources().getDrawable(R.mipmap.ic_e2_app_setting), name == null ? "" : name);
        webView = findViewById(R.id.webView);
        // 链接在本页打开，不跳浏览器
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            // web pages go to the same server as the app's requests; asset and file: urls load as they are
            webView.loadUrl(url.startsWith("http") ? AppApplication.rewrite(url) : url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
