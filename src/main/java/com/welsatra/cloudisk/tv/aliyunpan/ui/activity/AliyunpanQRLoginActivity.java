/*
 * Runs the TV QR-code sign-in for the cloud drive: it fetches a session from the app's backend,
 * draws a QR code for that session's sid, then polls the drive's status endpoint on a shared
 * Handler. On confirmation it chains token exchange, user lookup and drive lookup, saves the login
 * and closes. The field qrcodeResponse is the shared state linking these steps: setting it lets a
 * poll chain run, and clearing or replacing it makes in-flight poll callbacks for the old code
 * return without acting. Every HTTP request is tagged with the activity so onDestroy can cancel
 * them along with any queued poll.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.base.ApiCallback;
import androidx.base.FitCenterTransform;
import androidx.base.DriveApi;
import androidx.base.ConfirmDialog;
import androidx.base.Popup;
import androidx.base.PopupManager;
import androidx.base.AppInfoUtil;
import androidx.base.RoundCornerTransform;
import androidx.base.AppEventBus;
import androidx.base.LogUtil;
import androidx.base.ToastUtil;
import androidx.base.UpdateManager;
import androidx.base.QrCodeEncoder;
import androidx.base.HttpResponse;
import androidx.base.RequestCallback;
import androidx.base.HttpGetRequest;
import androidx.base.PopupFactory;
import androidx.base.HttpClient;
import androidx.base.PageTracker;
import androidx.base.DiskManager;
import androidx.core.content.res.ResourcesCompat;

import com.welsatra.cloudisk.tv.aliyun.response.LoginResult;
import com.welsatra.cloudisk.tv.aliyunpan.response.AccessTokenResponse;
import com.welsatra.cloudisk.tv.aliyunpan.response.CheckVersionResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.DriveInfoResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.QrcodeResponse;
import com.welsatra.cloudisk.tv.aliyunpan.response.QueryScanQrCodeResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.UserInfoResponse;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.common.R;
import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 阿里云盘二维码登录
 */
public class AliyunpanQRLoginActivity extends BaseActivity {


    /**
     * True when the activity was started with the isAddLogin extra; completeLogin then posts an
     * event instead of opening the home screen.
     */
    public boolean addLogin = false;
    public TextView scanTipView;
    public ImageView qrCodeView;
    /**
     * Created without a Looper, so it is bound to the thread that builds the activity;
     * pollRunnable and every reschedule go through this one instance, which lets removeCallbacks
     * cancel the whole chain.
     */
    public final Handler handler = new Handler();
    public QrcodeResponse qrcodeResponse = null;
    public static final Integer scanTimeoutMs = 3 * 60 * 1000; // 3分钟扫码超时
    public static final Integer pollIntervalMs = 1000; // 轮询间隔时长
    /**
     * Accumulated poll time checked against scanTimeoutMs; reset to 0 each time a new code is
     * requested.
     */
    public long usedTime = 0; // 轮询累计耗时
    /**
     * Set when a poll request is sent so its response can add the elapsed network time to
     * usedTime.
     */
    public long lastPollTime = 0; // 记录上次轮询时间
    public Activity hostActivity;
    public RoundCornerTransform roundCorners = new RoundCornerTransform(10);
    public FitCenterTransform fitCenter = new FitCenterTransform();

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrlogin;
    }

    @Override
    public void init() {
        hostActivity = this;
        PageTracker.enter(1002);
        initViews();
        readIntentExtras();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        qrcodeResponse = null;
        // Clearing qrcodeResponse before removing the callback also makes any poll response still
        // arriving return early, since it no longer matches its snapshot.
        handler.removeCallbacks(pollRunnable);
        // Cancels every request tagged with this activity: QR fetch, polls, token, user info.
        HttpClient.getInstance().cancelTag(hostActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * 读传参
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Read after initViews has already started the QR request; the flag is only
                // consulted in completeLogin.
                addLogin = bundle.getBoolean("isAddLogin", false);
            }
        }
    }

    /**
     * init views
     */
    public final void initViews() {
        scanTipView = findViewById(R.id.scanTip);
        qrCodeView = findViewById(R.id.ivQRCode);

        // 设置长按事件
        qrCodeView.setLongClickable(true);
        // Long-press saves the shown QR image to the gallery, then asks whether to launch the
        // drive's phone app so the user can scan the saved picture from there.
        qrCodeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 保存二维码到相册中
                AppInfoUtil.saveImageToGallery(AliyunpanQRLoginActivity.this, qrCodeView, "小白云盘登录二维码");
                // 询问是否跳转阿里云盘App进行扫一扫
                new ConfirmDialog(AliyunpanQRLoginActivity.this, "提示", "二维码已保存到相册，是否打开阿里云盘App扫码，选择相册中的二维码登录？", "打开", "取消", new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // launchApp reports whether the drive app's splash activity could be
                        // started; the two toasts cover the launched and not-installed cases.
                        if(AppInfoUtil.launchApp(AliyunpanQRLoginActivity.this, "com.alicloud.databox", "com.alicloud.databox.launcher.splash.SplashActivity")){
                            Toast.makeText(AliyunpanQRLoginActivity.this, "请打开扫一扫，选择相册中的登录二维码登录", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(AliyunpanQRLoginActivity.this, "调用阿里云盘App出错，请确定你已经安装了该程序", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                }).show();

                // Returning false reports the long-click as not consumed.
                return false;
            }
        });

        // The first QR code is requested as soon as the views are bound.
        requestQrCode();

        findViewById(R.id.btnRefreshQrcode).requestFocus(); // 默认选中刷新按钮
        ((Button) findViewById(R.id.btnRefreshQrcode)).setOnClickListener(this::onRefreshClick);
        findViewById(R.id.btnCheckUpdate).setOnClickListener(this::onCheckUpdateClick);

        registerLoadService(findViewById(R.id.ivQRCode));
    }

    private void onRefreshClick(View view) {
        // Clearing the tip and qrcodeResponse before requesting a new code ensures responses for
        // the old code are ignored by the identity check in pollRunnable.
        setScanTip("");
        // 停止上个二维码的轮询
        handler.removeCallbacks(pollRunnable);
        qrcodeResponse = null;
        // 刷新按钮请求二维码
        requestQrCode();
    }

    private void onCheckUpdateClick(View view) {
        UpdateManager.checkVersion(new ApiCallback.ResultCallback<CheckVersionResp>() {
            @Override
            public void onError(HttpResponse<CheckVersionResp> response) {
                super.onError(response);
                view.setEnabled(true);
                ToastUtil.show("版本检查失败，请检查网络");
            }

            @Override
            public void onSuccess(HttpResponse<CheckVersionResp> response) {
                super.onSuccess(response);
                view.setEnabled(true);
                // A null body, a non-numeric versionCode (NumberFormatException from parseInt) or
                // a null data bean all land in the catch and show the failure toast.
                try {
                    CheckVersionResp resp = response.body();
                    if(resp.getCode() == 0){
                        CheckVersionResp.DataBean bean = resp.getData();
                        int versionCode = UpdateManager.getVersionCode(AliyunpanQRLoginActivity.this.getApplicationContext());
                        // An update dialog appears only when the server's version code is strictly
                        // greater, e.g. server "12" against installed 11; an equal or lower code
                        // reports no new version.
                        if(Integer.parseInt(bean.getVersionCode()) > versionCode){
                            UpdateManager.showUpdateDialog(AliyunpanQRLoginActivity.this, bean);
                        }else{
                            ToastUtil.show("没有检查到新版本");
                        }
                    }else{
                        ToastUtil.show("没有检查到新版本");
                    }
                } catch (Throwable th) {
                    LogUtil.e("检查更新失败: " + th.toString());
                    ToastUtil.show("版本检查失败");
                }
            }
        });
    }

    /**
     * 获取二维码
     */
    public final void requestQrCode() {
        showLoading();
        usedTime = 0;

        HttpGetRequest request = HttpClient.get("http://203.0.113.10/cloudisk/api/oauth/authorize/qrcode");
        // Retries are disabled so a failed fetch goes straight to onError and shows the error
        // icon.
        request.retryCount(0);
        request.tag(hostActivity).execute(new RequestCallback<QrcodeResponse>() {
            @Override
            public void onSuccess(HttpResponse<QrcodeResponse> response) {
                showSuccess();
                QrcodeResponse resp = response.body();
                // Three failure paths: no body, a non-zero code with the server message (or a
                // default text), and a missing QR URL; none of them stores the response, so no
                // polling starts.
                if (resp == null) {
                    setScanTip("获取二维码失败");
                    return;
                } else if (resp.getCode() != null && resp.getCode() != 0) {
                    if (!TextUtils.isEmpty(resp.getMsg())) {
                        setScanTip(resp.getMsg());
                    } else {
                        setScanTip("获取二维码失败");
                    }

                    qrCodeView.setImageResource(R.drawable.icon_error);
                    return;
                }
                String loginUrl = resp.getQrCodeUrl();
                if (TextUtils.isEmpty(loginUrl)) {
                    setScanTip("获取登录二维码失败");
                    return;
                }
                // The store is synchronized on the activity, the same lock pollRunnable holds
                // while it reads qrcodeResponse.
                synchronized (hostActivity) {
                    qrcodeResponse = resp;
                }
                // The bitmap encodes the drive's authorize page with the session sid, sized 300 by
                // 300 in AutoSize mm units converted to pixels.
                Bitmap bitmap = QrCodeEncoder.encode("https://www.aliyundrive.com/o/oauth/authorize?sid=" + qrcodeResponse.getSid(), AutoSizeUtils.mm2px(hostActivity, 300), AutoSizeUtils.mm2px(hostActivity, 300), 1);

                // Glide and polling only start while the activity is alive, since this callback
                // can arrive after the user has left.
                if (!AliyunpanQRLoginActivity.this.isActivityDestroyed(hostActivity)) {
                    Glide.with(AliyunpanQRLoginActivity.this).load(bitmap).transform(fitCenter, roundCorners).into(qrCodeView);
                    startPolling();
                }
            }

            @Override
            public void onError(HttpResponse<QrcodeResponse> response) {
                showSuccess();
                // Clearing the response makes a queued pollRunnable return immediately.
                qrcodeResponse = null;
                qrCodeView.setImageResource(R.drawable.icon_error);
                setScanTip("二维码获取失败，请检查网络");
            }
        });
    }

    /**
     * 创建弹窗，不为空时交给弹窗管理器显示
     */
    public final void showPopup() {
        // The factory may produce no popup; nothing is shown in that case.
        Popup dialog = new PopupFactory(handler).create();
        if (dialog != null) {
            PopupManager.getInstance().show(dialog);
        }
    }

    /**
     * 更新扫码提示
     *
     * @param tip 显示在屏幕上的字符串信息
     */
    public final void setScanTip(final String tip) {
        scanTipView.setText(tip);
    }

    /**
     * 重新启动二维码轮询
     */
    public final void startPolling() {
        // Removing first keeps a single poll chain; posting without delay sends the first status
        // request at once.
        handler.removeCallbacks(pollRunnable);
        handler.post(pollRunnable);
    }

    /**
     * 二维码轮询
     * 直到登录成功或二维码过期停止轮询
     */
    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run snapshots the current response; a null response means the code was
            // refreshed, failed or destroyed, and the chain ends here.
            synchronized (hostActivity) {
                if (qrcodeResponse == null) {
                    return;
                }

                final QrcodeResponse polled = qrcodeResponse;
                final String api = String.format("https://openapi.aliyundrive.com/oauth/qrcode/%s/status", qrcodeResponse.getSid());
                lastPollTime = System.currentTimeMillis();
                // usedTime gets the interval added when a request is sent and the measured round
                // trip added when it answers: sending at usedTime 0 gives 1000, and a 200 ms reply
                // gives 1200, so the 180000 ms limit tracks the real cycle of delay plus latency.
                usedTime += pollIntervalMs;
                HttpGetRequest request = HttpClient.get(api);
                request.tag(hostActivity).execute(new RequestCallback<QueryScanQrCodeResp>() {
                    @Override
                    public void onSuccess(HttpResponse<QueryScanQrCodeResp> response) {
                        // A response belongs to the code it was sent for; if the user refreshed
                        // meanwhile, the stored response is a different object or null and the
                        // stale answer is dropped.
                        if (polled != qrcodeResponse) {
                            return;
                        }
                        QueryScanQrCodeResp resp = response.body();
                        String status = resp.getStatus();
                        LogUtil.d("返回状态码:%s, usedTime:%d", status, usedTime);
                        // 判断扫码超时
                        usedTime += System.currentTimeMillis() - lastPollTime;
                        // Expiry from the server or the local timeout replaces the code with a
                        // translucent image and returns without rescheduling, so polling stops
                        // until the user refreshes.
                        if ("QRCodeExpired".equals(status) || usedTime > scanTimeoutMs) {
                            Drawable drawable = ResourcesCompat.getDrawable(getResources(),R.drawable.background_half_transparent, null);
                            qrCodeView.setImageDrawable(drawable);
                            setScanTip("二维码过期，请刷新");
                            return;
                        } else if ("WaitLogin".equals(status)) {
                            // 继续轮询
                        } else if ("ScanSuccess".equals(status)) {
                            setScanTip("扫码成功，请确认登录");
                        } else if ("LoginSuccess".equals(status)) {
                            setScanTip("已请允许扫描登录");
                            // 停止轮询
                            handler.removeCallbacks(pollRunnable);
                            // The status response carries the auth code that requestAccessToken
                            // exchanges for tokens; the chain is not rescheduled.
                            requestAccessToken(resp);
                            return;
                        } else if ("CANCELED".equals(status)) {
                            setScanTip("已取消扫描登录");
                        }
                        // WaitLogin, ScanSuccess, CANCELED and any unrecognised status all fall
                        // through to the next poll one interval later.
                        handler.postDelayed(pollRunnable, pollIntervalMs);
                    }

                    @Override
                    public void onError(HttpResponse<QueryScanQrCodeResp> response) {
                        if (polled != qrcodeResponse) {
                            return;
                        }
                        setScanTip("二维码获取失败，请检查网络");
                        // Network failures keep polling only while usedTime is within the limit;
                        // once it is exceeded the chain ends and the last tip stays visible.
                        if (usedTime <= scanTimeoutMs) {
                            handler.postDelayed(pollRunnable, pollIntervalMs);
                        }
                    }
                });
            }
        }
    };

    /**
     * 获取Token
     */
    public final void requestAccessToken(QueryScanQrCodeResp resp) {
        // Exchanges the auth code from the status poll for tokens via the app's backend, passed as
        // the authCode query parameter.
        HttpGetRequest request = HttpClient.get("https://203.0.113.10/cloudisk/api/oauth/accessToken").params("authCode", resp.getAuthCode());
        request.tag(hostActivity).execute(new RequestCallback<AccessTokenResponse>() {
            @Override
            public void onSuccess(HttpResponse<AccessTokenResponse> response) {

                LogUtil.d("授权信息: %s", response.body());
                // A missing body shows a toast, while a body without an access token only updates
                // the tip; either way the flow stops and no user lookup happens.
                if(response.body() == null){
                    ToastUtil.show("获取授权信息失败,请更新你的版本");
                    return;
                }
                AccessTokenResponse data = response.body();
                if(data.getAccessToken() == null){
                    setScanTip("获取授权信息失败");
                    return;
                }
                fetchUserInfo(response.body());
            }

            @Override
            public void onError(HttpResponse<AccessTokenResponse> response) {
                setScanTip("获取授权信息失败");
            }
        });
    }

    /**
     * 获取用户信息
     */
    public final void fetchUserInfo(AccessTokenResponse token) {
        final String api = "https://openapi.aliyundrive.com/oauth/users/info";
        HttpGetRequest request = HttpClient.get(api);
        // The header is the token type and the access token joined by a space, e.g. "Bearer
        // abc123".
        request.headers("Authorization", token.getTokenType() + " " + token.getAccessToken());
        request.tag(hostActivity).execute(new RequestCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(HttpResponse<UserInfoResponse> response) {
                // The user body goes to completeLogin without any null check.
                completeLogin(token, response.body());
            }

            @Override
            public void onError(HttpResponse<UserInfoResponse> response) {
                setScanTip("获取用户信息失败");
            }
        });
    }

    /**
     * 完成登录操作
     */
    public final void completeLogin(AccessTokenResponse token, UserInfoResponse user) {
        LoginResult loginResult = new LoginResult();

        // Initial names and avatar come from the user-info call; the drive-info callback later
        // overwrites user name, nick name and avatar on this same object.
        LoginResult.PdsLoginResult pdsLoginResult = new LoginResult.PdsLoginResult();
        pdsLoginResult.setUserId(user.getId());
        pdsLoginResult.setAvatar(user.getAvatar());
        pdsLoginResult.setUserName(user.getPhone());
        pdsLoginResult.setNickName(user.getName());
        pdsLoginResult.setTokenType(token.getTokenType());
        pdsLoginResult.setRefreshToken(token.getRefreshToken());
        pdsLoginResult.setAccessToken(token.getAccessToken());
        pdsLoginResult.setExpiresIn(token.getExpiresIn());
        loginResult.setPds_login_result(pdsLoginResult);

        // The current user id and the in-memory login result are set before drive info is
        // requested, while the result is persisted only after that call succeeds.
        DiskManager.setCurrentUserId(user.getId());


        ApiCallback.getInstance().setLoginResult(loginResult);
        DriveApi.getInstance().getDriveInfo(new DriveApi.ResultCallback<DriveInfoResp>() {
            @Override
            public void onError(HttpResponse<DriveInfoResp> response) {
                setScanTip("获取云盘信息失败");
            }

            @Override
            public void onSuccess(HttpResponse<DriveInfoResp> response) {
                super.onSuccess(response);

                DriveInfoResp data = response.body();

                // The default drive id is also stored on its own in Hawk under defaultDriveId.
                Hawk.put("defaultDriveId", data.getDefaultDriveId());

                // The displayed user name prefers the phone number from drive info and falls back
                // to its user name when the phone is empty.
                if(!TextUtils.isEmpty(data.getPhone())){
                    pdsLoginResult.setUserName(data.getPhone());
                }else{
                    pdsLoginResult.setUserName(data.getUserName());
                }
                pdsLoginResult.setNickName(data.getNickName());
                loginResult.getPds_login_result().setAvatar(data.getAvatar());
                loginResult.getPds_login_result().setDefaultDriveId(data.getDefaultDriveId());
                loginResult.getPds_login_result().setBackupDriveId(data.getBackupDriveId());
                loginResult.getPds_login_result().setResourceDriveId(data.getResourceDriveId());

                DiskManager.saveLoginResult(loginResult);

                MobclickAgent.onProfileSignIn(data.getPhone());
                // When adding an account, event code 10 hands the drive info to listeners instead
                // of opening the home screen; both paths then show the popup and close this
                // activity.
                if (addLogin) {
                    AppEventBus.post(10, data);
                } else {
                    //  直接登录首页
                    jump(TvHomeActivity.class);
                }

                showPopup();
                finish();
            }
        });


    }
}
