/*
 * Help screen that posts event 1008, sets the header and loads a remote help page in a WebView
 * with JavaScript and DOM storage enabled. Its client keeps every link inside this WebView and
 * swaps in a bundled error page when the main document fails to load.
 */
package com.welsatra.cloudisk.tv.ui.activity;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.base.AppEvents;

import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.common.R;

/**
 * @Description: 帮助页面
 */
public class HelpActivity extends BaseActivity {
    public WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }


    @Override
    public void init() {
        AppEvents.post(1008);
        initWebView();
    }

    public final void initWebView() {
        setHeader(R.drawable.icon_help , "帮助");
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl("https://docs.example/help.html");
        webView.setWebViewClient(new MWebViewClient());
    }

    private class MWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            // This overload also fires for failed subresources; only a main-frame failure swaps in
            // the bundled error page.
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            //加载自己app里面的assets中的打开失败html文件
            if (webResourceRequest.isForMainFrame()) {
                // Loading another URL from the error callback replaces the failed document, so the
                // user sees the bundled page instead of the browser error.
                webView.loadUrl("file:android_asset/error.html");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Loading the URL here and returning true keeps each navigation inside this WebView
            // rather than handing it to another app.
            webView.loadUrl(s);
            return true;
        }
    }
}
