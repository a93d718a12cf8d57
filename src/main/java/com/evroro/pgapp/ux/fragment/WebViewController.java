/*
 * Keeps navigation inside the WebView: each requested URL is loaded into the same view, and
 * returning true marks the request as handled.
 */
package com.evroro.pgapp.ux.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewController extends WebViewClient {

    public WebViewController() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
