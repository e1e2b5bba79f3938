/*
 * Runs a QR-code sign-in screen for a cloud disk account on top of a WebView. loadQrcode asks f2
 * for a login page URL and loads it into the WebView. After every page load, the WebView runs a
 * script that passes the page HTML to the inner WebContentBridge. While that HTML holds the QR
 * image tag, Glide shows the image; once it holds a token JSON object, the token is parsed, stored
 * in a vi1 record and used to fetch the user profile through d5. A profile that is accepted is
 * saved through DiskManager, and the screen then either opens QuarkTvHomeActivity or, in add-login
 * mode, only closes.
 */
package com.welsatra.cloudisk.tv.baidu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.base.a1;
import androidx.base.StringUtil;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import androidx.base.bf1;
import androidx.base.JsonUtil;
import androidx.base.c5;
import androidx.base.d5;
import androidx.base.AppInfoUtil;
import androidx.base.RoundCornersTransform;
import androidx.base.f2;
import com.bumptech.glide.RequestBuilder;
import androidx.base.LogUtil;
import com.bumptech.glide.load.Transformation;
import androidx.base.ToastUtil;
import androidx.base.UpdateManager;
import androidx.base.qx0;
import androidx.base.s5;
import androidx.base.tk0;
import androidx.base.vi1;
import androidx.base.DiskManager;

import com.welsatra.cloudisk.tv.aliyunpan.response.CheckVersionResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.QrcodeResponse;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.quark.activity.QuarkTvHomeActivity;
import com.bumptech.glide.Glide;

import java.lang.reflect.Method;

/**
 * Bridge results are reposted with runOnUiThread before they read or change views and fields, so
 * screen state is handled on the UI thread.
 */
public class BaiduQRLoginActivity extends BaseActivity {
    /**
     * 3 × 60000 = 180000 ms, which is three minutes.
     */
    public final static Integer TIMEOUT_MILLIS = 60000 * 3;
    public final static Integer POLL_INTERVAL_MILLIS = 1000;
    /**
     * Bound to the thread that creates the activity; onDestroy clears all of its pending callbacks
     * and messages.
     */
    public final Handler handler = new Handler();
    public TextView scanTipView;
    public ImageView qrCodeImage;
    public String pendingQrUrl = null;
    public Activity activity;
    /**
     * Set from the isAddLogin intent extra. When true, a completed login only finishes this screen
     * instead of opening the home activity.
     */
    public boolean isAddLogin = false;
    public long startTimeMillis = 0;
    public long lastPollTimeMillis = 0;
    public String lastQrUrl = null;
    public WebView webView;
    /**
     * Applied after qrRequestOptions in the Glide transform chain, so the image is center-cropped
     * first and its corners are rounded afterward.
     */
    public RoundCornersTransform qrImageOptions = new RoundCornersTransform(10);
    public CenterCrop qrRequestOptions = new CenterCrop();
    public vi1 userInfo = new vi1();
    public boolean isPolling = false;
    public boolean isLoginInProgress = false;
    /**
     * Set only after onLoginComplete has called jump to the home activity.
     */
    public boolean navigatedHome = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_baidu_qrlogin;
    }

    @Override
    public void init() {
        // initWebView must run before initQrCodeView, because initQrCodeView calls loadQrcode,
        // whose response callback loads a URL into webView; in the other order that callback would
        // reach a null webView.
        activity = this;
        registerLoadService(findViewById(R.id.layoutQrCode));
        initWebView();
        initQrCodeView();
        readIntentArgs();
    }

    /**
     * A missing intent or missing extras leaves isAddLogin false, so a completed login goes on to
     * the home screen.
     */
    public final void readIntentArgs() {
        Intent args = getIntent();
        if (args == null || args.getExtras() == null) {
            return;
        }
        isAddLogin = args.getExtras().getBoolean("isAddLogin", false);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, so nothing posted to handler
        // runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        tk0.j().b(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public final void initQrCodeView() {
        scanTipView = findViewById(R.id.scanTip);
        qrCodeImage = findViewById(R.id.ivQRCode);
        qrCodeImage.setLongClickable(true);
        // A long press saves the shown QR image to the gallery and then offers to launch an
        // external app by package and activity name, so the saved image can be scanned from the
        // gallery; the toast reports whether that launch worked.
        qrCodeImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AppInfoUtil.saveImageToGallery(BaiduQRLoginActivity.this, qrCodeImage, "小白云盘登录二维码");
                new bf1(BaiduQRLoginActivity.this, "提示", "二维码已保存到相册，是否打开夸克扫码，选择相册中的二维码登录？",
                        "打开", "取消", new bf1.f() {
                    @Override
                    public void c() {
                    }

                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void a() {
                        if (AppInfoUtil.launchApp(BaiduQRLoginActivity.this, "com.quark.browser", "com.ucpro.MainActivity")) {
                            Toast.makeText(BaiduQRLoginActivity.this, "请打开扫一扫，选择相册中的登录二维码登录", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(BaiduQRLoginActivity.this, "调用夸克出错，请确定你已经安装了该程序", Toast.LENGTH_LONG).show();
                        }
                    }
                }).show();
                // Returning false reports the long click as not handled by this listener.
                return false;
            }
        });
        // Starts the first QR request as soon as the views are bound.
        loadQrcode();

        // Gives initial focus to the refresh button, so key navigation starts there.
        findViewById(R.id.btnRefreshQrcode).requestFocus();
        findViewById(R.id.btnRefreshQrcode).setOnClickListener((view) -> {
            refreshQrcode(view);
        });

        findViewById(R.id.btnCheckUpdate).setOnClickListener((view) -> {
            checkUpdate(view);
        });
    }

    public final void initWebView() {
        webView = findViewById(R.id.webView);
        // Cookies and web storage are wiped before the first load, so the login page starts
        // without any earlier session.
        clearCookies(this);
        webView.clearCache(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        // getContent parses the page HTML by exact markup, so it must match the page variant the
        // server sends to this desktop browser agent string.
        webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/106.0.0.0 Safari/537.36 Edg/106.0.1370.47");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, allows mixed http and https content in compatibility mode.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Web contents debugging is turned on only when the app's ApplicationInfo has
                // FLAG_DEBUGGABLE. Because of the reflection and the catch-all, any failure here
                // leaves the setting unchanged and setup continues.
                Class<?> clazz = Class.forName("android.webkit.WebView");
                Method method = clazz.getMethod("setWebContentsDebuggingEnabled", boolean.class);
                if (method != null) {
                    method.setAccessible(true);
                    boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                    method.invoke(null, debuggable);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        webView.setFocusable(true);
        webView.setDrawingCacheEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The JavaScript name WebContentInterface must match the name used by the script injected
        // in onPageFinished.
        webView.addJavascriptInterface(new WebContentBridge(this), "WebContentInterface");

        webView.setWebViewClient(new WebViewClient() {
            // Fires after every page load, including loads that follow a scan. getContent
            // therefore sees each page in turn: first the QR page, later the page that carries the
            // token JSON.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // hand the loaded page's HTML to WebContentBridge.getContent
                webView.loadUrl("javascript:(function() { var content = document.documentElement.innerHTML; WebContentInterface.getContent(content); })()");
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Error-level console messages are logged under the WebViewError tag and reported
                // as handled; other levels get the default handling.
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    Log.e("WebViewError", consoleMessage.message());
                    return true;
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Grants geolocation to the requesting origin for this request; the final false
                // means the grant is not retained.
                callback.invoke(origin, true, false);
            }
        });
    }

    /**
     * Removes session cookies, then persistent cookies, then all Web Storage data. On API 22 and
     * later, removeAllCookies runs asynchronously with no callback and flush writes the store.
     * Older releases use the synchronous removal plus CookieSyncManager.sync, which needs the
     * createInstance call made first.
     */
    public void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            cookieManager.removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }

        WebStorage webStorage = WebStorage.getInstance();
        webStorage.deleteAllData();
    }

    /**
     * Exposed to page JavaScript. Its method is called on a WebView background thread, hence the
     * hop to the UI thread.
     */
    public class WebContentBridge {
        public Context appContext;

        public WebContentBridge(Context context) {
            this.appContext = context;
        }

        // The page holds either the QR code image or, after a successful scan, the token JSON.
        @JavascriptInterface
        public void getContent(String content) {
            // All view and Glide work is reposted to the UI thread. The isDestroyed check drops
            // results that arrive after the screen has closed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    // When the page holds the QR image tag, the value of its src attribute is
                    // taken; an empty or null result falls through to the token branch.
                    String qrcodeUrl = StringUtil.substringBetween(content, "<img class=\"tang-pass-qrcode-img\" src=\"", "\"");
                    if (!TextUtils.isEmpty(qrcodeUrl)) {
                        showSuccess();
                        runOnUiThread(() -> {
                            // The image is center-cropped, then given rounded corners, before it
                            // is drawn into qrCodeImage.
                            RequestBuilder request = Glide.with(appContext).load(qrcodeUrl);
                            Transformation[] transforms = new Transformation[2];
                            transforms[0] = qrRequestOptions;
                            transforms[1] = qrImageOptions;
                            ((RequestBuilder) request.transform(transforms)).into(qrCodeImage);
                        });
                    } else {
                        // The search strips the outer braces and the next step puts them back. For
                        // content with {"a":"x","b":"y"}, the search returns a":"x","b":"y and
                        // data becomes the original object again.
                        String json = StringUtil.substringBetween(content, "{\"", "\"}");
                        if (TextUtils.isEmpty(json)) {
                            return;
                        }
                        String data = "{\"" + json + "\"}";
                        c5 loginToken;
                        try {
                            // Malformed JSON makes Gson throw a RuntimeException subclass; that
                            // ends this attempt quietly and leaves the screen as it is.
                            loginToken = JsonUtil.gson().fromJson(data, c5.class);
                        } catch (RuntimeException e) {
                            return;
                        }
                        // A parsed object with no a() value is treated as not being a token and is
                        // ignored.
                        if (loginToken == null || TextUtils.isEmpty(loginToken.a())) {
                            return;
                        }
                        saveTokenAndLoadUser(loginToken);
                    }

                }
            });
        }
    }

    /**
     * Builds a vi1 account record from the parsed token and passes it to d5 through d. It then
     * requests the user profile through b with that same record. The b() expiry value is
     * multiplied by 1000, so 7200 becomes 7200000.
     */
    public final void saveTokenAndLoadUser(c5 loginToken) {
        vi1 entity = new vi1();
        entity.setToken(loginToken.a());
        entity.setRefreshToken(loginToken.c());
        entity.setTokenExpiredTime(loginToken.b() * 1000);
        d5.a().d(entity);

        d5.a().b(entity, new d5.b<s5>() {
            @Override
            public void b(qx0<s5> response) {
                super.b(response);
                ToastUtil.show("获取用户信息失败");
            }

            @Override
            public void c(qx0<s5> response) {
                // When a(response) is true, the profile is not applied and nothing is saved, so
                // the screen stays open.
                if (a(response)) {
                    ToastUtil.show("获取用户信息失败");
                    return;
                }
                s5 loginResult = response.a();
                // Disk type 3 is written to the record. Filling the profile fields before saveDisk
                // means the saved record carries both the token and the profile.
                entity.setDiskType(3);
                entity.setUserId(loginResult.d());
                entity.setAvatar(loginResult.a());
                entity.setNickname(loginResult.c());
                entity.setUsername(loginResult.b());
                entity.setLoginResult(loginResult.e());
                entity.setUpdateTime(System.currentTimeMillis());
                // The current user is set from the profile's user id before the record is saved
                // and before the screen leaves.
                DiskManager.setCurrentUser(entity.getUserId());
                DiskManager.saveDisk(entity);
                onLoginComplete(entity);
            }
        });
    }

    /**
     * In add-login mode the screen only finishes, returning to whatever started it; otherwise the
     * home activity is opened first. finish runs in both cases.
     */
    public final void onLoginComplete(vi1 entity) {
        if (!isAddLogin) {
            jump(QuarkTvHomeActivity.class);
            navigatedHome = true;
        }
        finish();
    }


    /**
     * Shows the loading state and asks f2 for the login page. In callback b, the response's QR
     * code URL is loaded into webView. The page-finished hook then passes the HTML to getContent,
     * where showSuccess replaces the loading state once the image tag is found.
     */
    public final void loadQrcode() {
        showLoading();
        f2.b().c(new f2.b<QrcodeResponse>() {
            @Override
            public void a(qx0<QrcodeResponse> response) {
                super.a(response);
            }

            @Override
            public void b(qx0<QrcodeResponse> response) {
                super.b(response);
                QrcodeResponse qrcodeResponse = response.a();
                webView.loadUrl(qrcodeResponse.getQrCodeUrl());
            }
        });
    }

    public final void setScanTip(String tip) {
        scanTipView.setText(tip);
    }

    /**
     * Asks UpdateManager for the newest version. A non-zero code, or a remote versionCode that is
     * not above the installed one, reports no new version. For example, a remote "12" against an
     * installed 12 shows that message, while "13" opens the update dialog.
     */
    private void checkUpdate(View view) {
        UpdateManager.checkVersion(new a1.s<CheckVersionResp>() {
            @Override
            public void a(qx0<CheckVersionResp> response) {
                super.a(response);
                // The button is re-enabled on both the failure path and the response path.
                view.setEnabled(true);
                ToastUtil.show("版本检查失败，请检查网络");
            }

            @Override
            public void b(qx0<CheckVersionResp> response) {
                super.b(response);
                view.setEnabled(true);
                try {
                    CheckVersionResp resp = response.a();
                    if (resp.getCode() != 0) {
                        ToastUtil.show("没有检查到新版本");
                        return;
                    }
                    CheckVersionResp.DataBean data = resp.getData();
                    int currentVersionCode = UpdateManager.getVersionCode(getApplicationContext());
                    // A non-numeric versionCode throws NumberFormatException, which the catch
                    // below turns into a logged error and a failure toast.
                    if (Integer.parseInt(data.getVersionCode()) <= currentVersionCode) {
                        ToastUtil.show("没有检查到新版本");
                        return;
                    }
                    UpdateManager.showUpdateDialog(BaiduQRLoginActivity.this, data);

                } catch (Throwable e) {
                    LogUtil.error("检查更新失败: " + e.toString());
                    ToastUtil.show("版本检查失败");
                }
            }
        });
    }

    /**
     * Clears the scan tip, shows loading and runs the whole QR page load again; cookies and web
     * storage are not cleared here, as they are in initWebView.
     */
    private void refreshQrcode(View view) {
        setScanTip("");
        showLoading();
        loadQrcode();
    }
}
