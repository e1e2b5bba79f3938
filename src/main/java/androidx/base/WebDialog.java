/*
 * Dialog that loads the given URL into a WebView with JavaScript and DOM storage on. The progress
 * view is visible between each page's start and finish callbacks. The WebView is created from the
 * layout in initView and destroyed when the dialog is dismissed.
 */
package androidx.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welsatra.cloudisk.tv.common.R;

/**
 * Shows one web page (a page of the app's server) in a dialog. Links open inside it; BACK goes
 * back a page, then closes the dialog.
 */
public class WebDialog extends BaseDialog {
    private final String url;
    private WebView webView;

    public WebDialog(Activity activity, String url) {
        super(activity);
        this.url = url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        final View progress = findView(R.id.pbDialogPage);
        webView = findView(R.id.wvDialogPage);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String target) {
                // Loading the target here and returning true keeps every followed link inside this
                // WebView instead of passing it to another app.
                view.loadUrl(target);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String target, Bitmap favicon) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String target) {
                progress.setVisibility(View.GONE);
            }
        });
        // Releases the WebView's resources once the dialog closes.
        setOnDismissListener(d -> webView.destroy());
        webView.loadUrl(url);
        webView.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // webView is null until initView runs, so before then BACK goes straight to the dialog's
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
