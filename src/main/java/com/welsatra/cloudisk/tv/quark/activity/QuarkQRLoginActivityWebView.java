/*
 * Signs a user in to a cloud drive by hosting the site's web login page in a WebView and turning
 * its QR login into a native QR image. init sets things up in order: initWebView clears cookies
 * and loads the page, and its client watches outgoing requests. When the ticket-by-QR-token
 * request appears, its token is drawn into qrCodeImage, and requests to the account-info address
 * are replayed through QuarkApi to fill userInfo. After each finished page and each intercepted
 * request, tryLoginWithCookie looks for the session cookie, saves userInfo through DiskManager and
 * leaves the screen.
 */
package com.welsatra.cloudisk.tv.quark.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.base.AccountInfoResult;
import androidx.base.ActivityStackManager;
import androidx.base.ApiCallback;
import androidx.base.AppInfoUtil;
import androidx.base.ConfirmDialog;
import androidx.base.CornerTransform;
import androidx.base.DiskInfo;
import androidx.base.DiskManager;
import androidx.base.HttpResponse;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import androidx.base.LogUtil;
import androidx.base.QrCodeUtil;
import androidx.base.QrStatusResult;
import androidx.base.QuarkApi;
import androidx.base.StringUtil;
import androidx.base.ToastUtil;
import androidx.base.UpdateManager;

import com.welsatra.cloudisk.tv.aliyunpan.response.CheckVersionResp;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.common.R;

import java.lang.reflect.Method;

import me.jessyan.autosize.utils.AutoSizeUtils;
import com.bumptech.glide.Glide;

public class QuarkQRLoginActivityWebView extends BaseActivity {
    public ImageView qrCodeImage;
    public TextView tipText;
    public WebView webView;

    /**
     * Set to this in init before the web view is built; showQrCode uses it for sizing and
     * UI-thread posting, and pollTask synchronizes on it, so both depend on init having run first.
     */
    public Activity activity;
    /**
     * Built with the no-argument constructor while the activity is constructed, so it posts
     * pollTask to the looper of the constructing thread.
     */
    public final Handler handler = new Handler();

    /**
     * Written by showQrCode from the intercepted request and read by pollTask, which does nothing
     * while it is null.
     */
    public String token = null;  // 会话 token

    /**
     * Read from the launching intent; when true, a successful login only closes this screen
     * instead of opening the home screen.
     */
    public boolean isAddLogin = false;


    public long usedTime = 0;             // 扫码总用时
    public long startTime = 0;            // 开始 poll 时间


    // 轮询间隔
    public static final Integer REFRESH_INTERVAL_MS = 1000;

    /**
     * 3 * 60 * 1000 = 180000 ms, three minutes.
     */
    public static final Integer QR_TIMEOUT_MS = 3 * 60 * 1000;

    public String cachedUrl = null;
    /**
     * Passed to Glide after imageTransform, so the QR bitmap is center-cropped first and then
     * given the corner transform.
     */
    public CornerTransform cornerTransform = new CornerTransform(10);
    public CenterCrop imageTransform = new CenterCrop();

    /**
     * One DiskInfo is filled from two sources, the cookie in tryLoginWithCookie and the
     * account-info reply; both write while holding its lock.
     */
    public DiskInfo userInfo = new DiskInfo();
    // 是否获取过 token
    public boolean tokenRequested = false;

    // 是否登录成功
    public boolean loginDone = false;

    /**
     * 检测扫码状态，扫码成功后停止轮询
     */
    public final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            synchronized (activity) {
                // Without a QR token there is nothing to query, and the task does not repost
                // itself, so polling ends here until something posts it again.
                if (token == null) {
                    return;
                }
                startTime = System.currentTimeMillis(); // 更新开始时间
                // Each round adds the 1000 ms wait here and, below, the time the status request
                // took; a reply after 200 ms grows usedTime by 1200 in that round.
                usedTime += REFRESH_INTERVAL_MS;
                QuarkApi.getInstance().queryQrStatus(token, new QuarkApi.Callback<QrStatusResult>() {
                    @Override
                    public void onError(HttpResponse<QrStatusResult> response) {
                        // An error response does not repost the task, so polling stops after a
                        // failed request.
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(HttpResponse<QrStatusResult> response) {
                        super.onSuccess(response);
                        QrStatusResult result = response.body();
                        LogUtil.d("返回状态码:%d, usedTime:%d", result.getStatus(), usedTime);
                        usedTime += (System.currentTimeMillis() - startTime);   // 累计耗时
                        // Status 2000000 is the only value that shows the confirm tip and ends
                        // polling; any other status reposts the task one REFRESH_INTERVAL_MS
                        // later.
                        if (result.getStatus() == 2000000) {
                            setTipText("扫码成功，请确认登录");
                            result.getData().getDetail().getValue();
                            handler.removeCallbacks(pollTask);      // 停止轮询
                        }else{
                            // 继续轮询
                            handler.postDelayed(pollTask, REFRESH_INTERVAL_MS);
                        }
                    }
                });
            }
        }
    };


    /**
     * Resetting tokenRequested lets the next ticket request show a fresh QR code, and resetting
     * loginDone lets tryLoginWithCookie act again. Clearing the cache and every cookie before
     * reload makes the page start an unauthenticated session, so an old session cookie cannot log
     * in straight away.
     */
    private void refreshQrCode(View view) {
        setTipText("");
        showLoading();
        tokenRequested = false;
        loginDone = false;
        webView.clearCache(true);
        CookieManager.getInstance().removeAllCookie();
        webView.reload();
    }

    private void checkForUpdate(View view) {
        // 人工检查更新
        UpdateManager.checkVersion(new ApiCallback.ResponseCallback<CheckVersionResp>() {
            @Override
            public void onError(HttpResponse<CheckVersionResp> response) {
                super.onError(response);
                // The button is re-enabled on both outcomes.
                view.setEnabled(true);
                ToastUtil.show("版本检查失败，请检查网络");
            }

            @Override
            public void onSuccess(HttpResponse<CheckVersionResp> response) {
                super.onSuccess(response);
                view.setEnabled(true);

                try {
                    CheckVersionResp resp = response.body();
                    // A nonzero code is reported as no new version, the same as an older or equal
                    // version.
                    if (resp.getCode() != 0) {
                        ToastUtil.show("没有检查到新版本");
                        return;
                    }
                    CheckVersionResp.DataBean data = resp.getData();
                    // Example: a server value of "15" against an installed 14 opens the update
                    // dialog; "14" or lower shows the no-update toast.
                    int currentVersion = UpdateManager.getVersionCode(getApplicationContext());
                    // The version code arrives as a string. A non-numeric value throws, and the
                    // catch below logs and tells it.
                    if (Integer.parseInt(data.getVersionCode()) <= currentVersion) {
                        ToastUtil.show("没有检查到新版本");
                    } else {
                        // 有新版本，开始更新
                        UpdateManager.showUpdateDialog(QuarkQRLoginActivityWebView.this, data);
                    }
                } catch (Throwable e) {
                    LogUtil.e("检查更新失败: " + e.toString());
                    ToastUtil.show("版本检查失败");
                }
            }
        });
    }


    /**
     * Registers the user as current in DiskManager and QuarkApi before leaving; in add-login mode
     * the screen just finishes and returns to its caller.
     */
    public final void onLoginSuccess(DiskInfo userInfo) {
        DiskManager.setCurrentUserId(userInfo.getUserId());
        QuarkApi.getInstance().setCurrentUser(userInfo);
        if (!isAddLogin) {
            jump(QuarkTvHomeActivity.class);
        }
        finish();
    }

    /**
     * Called from onPageFinished on the UI thread and from shouldInterceptRequest on a WebView
     * worker thread, so the method is synchronized, and loginDone lets only the first call that
     * finds the cookie proceed.
     */
    public final synchronized void tryLoginWithCookie(String url) {
        if (loginDone) {
            return;
        }
        String cookie = CookieManager.getInstance().getCookie(url);
        // Login counts as done only once the cookie string for this URL contains the "__puus"
        // name; until then every call returns without changes.
        if (cookie == null || !cookie.contains("__puus")) {
            return;
        }
        // Set before saving, so a failed save is not retried by later page loads; only
        // refreshQrCode clears it.
        loginDone = true;
        LogUtil.d("getCookieAndGoHome");
        synchronized (userInfo){
            // The whole cookie string is stored as the token, and the user id is looked up with
            // the markers "__uid=" and ";".
            userInfo.setToken(cookie);
            String uid = StringUtil.substringBetween(cookie, "__uid=", ";");
            userInfo.setUserId(uid);
            userInfo.setDiskType(2);
            userInfo.setUpdateTime(System.currentTimeMillis());
            if(!DiskManager.saveDisk(userInfo)){
                ToastUtil.show("登录失败");
            }else{
                onLoginSuccess(userInfo);
            }
        }
    }


    public final void readIntentExtras() {
        Intent intent = getIntent();
        // Leaves isAddLogin at false when there is no intent or it has no extras.
        if (intent != null && intent.getExtras() != null) {
            isAddLogin = intent.getExtras().getBoolean("isAddLogin", false);
        }
    }

    public final void initViews() {
        QuarkQRLoginActivityWebView activity = this;
        tipText = findViewById(R.id.scanTip);
        qrCodeImage = findViewById(R.id.ivQRCode);
        qrCodeImage.setLongClickable(true);
        qrCodeImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Saves the displayed QR image to the gallery, then offers to open an external
                // scanner app by package and activity name, so the user can scan the saved picture
                // from there.
                AppInfoUtil.saveImageToGallery(activity, qrCodeImage, "小白云盘登录二维码");

                new ConfirmDialog(QuarkQRLoginActivityWebView.this, "提示", "二维码已保存到相册，是否打开夸克扫码，选择相册中的二维码登录？", "打开", "取消", new ConfirmDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        // launchApp's boolean picks the toast: true guides the user to scan from
                        // the album, false asks them to check that the app is installed.
                        if (AppInfoUtil.launchApp(QuarkQRLoginActivityWebView.this, "com.quark.browser","com.ucpro.MainActivity")){
                            Toast.makeText(QuarkQRLoginActivityWebView.this, "请打开扫一扫，选择相册中的登录二维码登录", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(QuarkQRLoginActivityWebView.this, "调用夸克出错，请确定你已经安装了该程序", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void cancel() {

                    }
                }).show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });


        Button btnRefresh = findViewById(R.id.btnRefreshQrcode);
        // Gives the refresh button initial focus, so it is the first control selected.
        btnRefresh.requestFocus();
        btnRefresh.setOnClickListener(view -> refreshQrCode(view));

        findViewById(R.id.btnCheckUpdate).setOnClickListener(view -> checkForUpdate(view));
        registerLoadService(findViewById(R.id.ivQRCode));
    }


    public final void initWebView(){
        showLoading();

        webView = findViewById(R.id.webView);
        // Clearing the cache and cookies before the first load keeps a session from an earlier run
        // from logging in without a scan.
        webView.clearCache(true);
        CookieManager.getInstance().removeAllCookie();  // 删除Cookie
        WebSettings webSettings = webView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        // 开启 DOM 存储
        webSettings.setDomStorageEnabled(true);
        //禁用缩放控件
        webSettings.setBuiltInZoomControls(false);
        //设置桌面浏览器 UA
        String ua = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/106.0.0.0 Safari/537.36 Edg/106.0.1370.47";
        // A desktop browser identity, so the site is asked for its desktop page rather than a
        // mobile one.
        webSettings.setUserAgentString(ua);
        //android 5.0以上默认不支持Mixed Content
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webSettings.setMixedContentMode(0);
        }
        //开启 WebView 调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Turns on remote WebView debugging only when the app is flagged debuggable; any
            // exception is swallowed, leaving the default.
            try {
                Class<?> clazz = Class.forName("android.webkit.WebView");
                Method method = clazz.getMethod("setWebContentsDebuggingEnabled", boolean.class);
                if(method!=null){
                    method.setAccessible(true);
                    method.invoke(null, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                }
            } catch (Exception e) {

            }
        }

        webView.setFocusable(true);
        webView.setDrawingCacheEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                //处理JS错误等
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    // JavaScript errors are logged under the WebViewError tag and marked handled
                    // by returning true; other levels go to the default handling.
                    Log.e("WebViewError", consoleMessage.message());
                    return true;
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Grants location to the asking origin without retaining the decision, so a later
                // request prompts again.
                callback.invoke(origin, true, false);
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            //在当前webview中加载
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links load inside this WebView instead of leaving the app; other schemes
                // return false and get WebView's default handling.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page gives tryLoginWithCookie a chance to spot the session cookie.
                tryLoginWithCookie(url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书有问题时不继续加载
                handler.cancel();
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // On API 21 and later, WebView calls this overload. The URL is checked for the
                // cookie, then the base implementation forwards to the String overload below,
                // where QR and account-info requests are caught.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    tryLoginWithCookie(url);
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Runs on a WebView worker thread. tokenRequested stops later ticket requests from
                // redrawing the code until refreshQrCode clears it; the token is looked up with
                // the markers "token=" and "&".
                if(!tokenRequested &&  url.startsWith("https://uop.quark.cn/cas/ajax/getServiceTicketByQrcodeToken")){     // 拦截二维码
                    String qrToken = StringUtil.substringBetween(url, "token=", "&");
                    showQrCode(qrToken);
                    tokenRequested = true;
                    showSuccess();
                }

                // 获取用户信息
                if(url.startsWith("https://pan.quark.cn/account/info")){
                    // The account-info request is sent again through QuarkApi with the same URL,
                    // while the page's own request still proceeds through super below.
                    QuarkApi.getInstance().getAccountInfo(url, new QuarkApi.Callback<AccountInfoResult>() {
                        @Override
                        public void onError(HttpResponse<AccountInfoResult> response) {
                            super.onError(response);
                            ToastUtil.show("读取用户信息失败");
                        }

                        @Override
                        public void onSuccess(HttpResponse<AccountInfoResult> response) {
                            super.onSuccess(response);
                            AccountInfoResult userResult = response.body();
                            if(userResult.isSuccess()){
                                AccountInfoResult.Data userData = userResult.getData();
                                // An empty nickname leaves userInfo unchanged.
                                if(TextUtils.isEmpty(userData.getNickname())) return;    // 未获取到用户信息
                                LogUtil.d("获取用户信息:%s", userData.getNickname());
                                // Locked on userInfo so these writes do not interleave with
                                // tryLoginWithCookie filling the same object.
                                synchronized (userInfo) {
                                    userInfo.setAvatar(userData.getAvatarUrl());
                                    userInfo.setUsername(userData.getNickname());
                                    userInfo.setNickname(userData.getNickname());
                                    userInfo.setUpdateTime(System.currentTimeMillis());
                                }
                            }else{
                                ToastUtil.show("读取账户信息失败");
                            }
                        }
                    });
                }


                return super.shouldInterceptRequest(view, url);
            }


        });
        showLoading();
        // Loading the home page starts the web login flow whose requests the client above
        // intercepts.
        webView.loadUrl("https://pan.quark.cn/");
    }


    public final void showQrCode(String token) {
        this.token = token;
        // The QR content is built from the token, and the image is square: mm2px of 300 on each
        // side.
        Bitmap qrBitmap = QrCodeUtil.createQrCode(
                String.format("https://su.quark.cn/4_eMHBJ?token=%s&client_id=386&ssb=weblogin&uc_param_str=&uc_biz_str=S:custom|OPT:SAREA@0|OPT:IMMERSIVE@1|OPT:BACK_BTN_STYLE@0", token),
                AutoSizeUtils.mm2px(activity, 300), AutoSizeUtils.mm2px(activity, 300),1);
        // Drawing is skipped once the activity is destroyed; Glide is posted to the UI thread
        // because this method is reached from the WebView worker thread.
        if (!isActivityDestroyed(activity)) {
            showSuccess();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.with(QuarkQRLoginActivityWebView.this).load(qrBitmap).transform(imageTransform, cornerTransform).into(qrCodeImage);
                }
            });
        }

    }

    /**
     * 设置提示
     *
     * @param text 提示文字
     */
    public final void setTipText(String text) {
        tipText.setText(text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_quark_qrlogin;
    }

    @Override
    public void init() {
        // Assigned first because showQrCode and pollTask rely on it once the web view starts
        // loading.
        activity = this;
        registerLoadService(findViewById(R.id.ivQRCode));
        initWebView();
        initViews();
        // Read last; isAddLogin is only consulted in onLoginSuccess, which needs a page load and a
        // scan first.
        readIntentExtras();
    }

    @Override
    public void onBackPressed() {
        // Back finishes the screen directly, without navigating the WebView's history.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending pollTask posts keeps the handler from running a poll after the screen
        // is gone; the activity is then dropped from ActivityStackManager.
        handler.removeCallbacks(pollTask);
        ActivityStackManager.getInstance().remove(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
