/*
 * Starts WebViewActivity with a url and a title, passed under the extras "url" and "name".
 */
package com.tallavan.e2links.ui.view.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tallavan.e2links.ui.activity.WebActivity;

/**
 * Opens a url (ads, feedback) in a WebView screen under the toolbar.
 */
public class WebViewActivity extends WebActivity {

    public static void loadUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", title);
        // Starting an activity from a non-Activity context, such as the Application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
