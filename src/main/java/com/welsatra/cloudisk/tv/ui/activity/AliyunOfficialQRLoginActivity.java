/*
 * Shows a login QR code fetched from the drive's passport endpoint, then polls that endpoint about
 * once a second until the code is scanned and confirmed, expires or is cancelled. init stores the
 * activity as hostActivity, initViews requests the first code, and readInitialState reads the
 * device id and add-login flag; polling, which uses deviceId, starts only from the generate
 * request's success callback. A successful generate stores qrContent under a lock on hostActivity
 * and starts pollRunnable, which reposts itself on the shared handler. A CONFIRMED status hands
 * the response to completeLogin, which saves the decoded login result and closes the screen, while
 * refresh, CANCELED and the age check all restart loadQrCode.
 */
package com.welsatra.cloudisk.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.base.CropTransform;
import androidx.base.ConfirmDialog;
import androidx.base.AccountStore;
import androidx.base.AppInfoUtil;
import androidx.base.RoundCornersTransform;
import androidx.base.AppEventBus;
import androidx.base.LogUtil;
import androidx.base.LoginHelper;
import androidx.base.QRCodeUtil;
import androidx.base.DeviceIdUtil;
import androidx.base.HttpResponse;
import androidx.base.TokenUser;
import androidx.base.JsonCallback;
import androidx.base.GetRequest;
import androidx.base.HttpClient;
import androidx.core.content.res.ResourcesCompat;

import com.welsatra.cloudisk.tv.aliyun.response.LoginQRCodeGenResp;
import com.welsatra.cloudisk.tv.aliyun.response.LoginResult;
import com.welsatra.cloudisk.tv.aliyun.response.QueryScanQrCodeResp;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.common.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class AliyunOfficialQRLoginActivity extends BaseActivity {
    /**
     * 3 * 60 * 1000 = 180000 ms; the poll checks it both against elapsedMillis and against the
     * code's t value.
     */
    public static final Integer QR_EXPIRE_MS = 3 * 60 * 1000;// 过期时间 3分钟
    public static final Integer POLL_INTERVAL_MS = 1000;// 轮询间隔时间
    public String deviceId;
    public Activity hostActivity;
    /**
     * Carries every pollRunnable post and repost; onDestroy and a CONFIRMED status clear all of
     * its pending posts.
     */
    public final Handler handler = new Handler();
    /**
     * Content of the last successful generate response; its data supplies the t and ck query
     * parameters, and a null value makes the next poll run return without reposting.
     */
    public LoginQRCodeGenResp.Content qrContent = null;
    public boolean addLogin = false;
    public ImageView qrCodeView;
    /**
     * Reset to 0 by each loadQrCode; each poll adds POLL_INTERVAL_MS before its request and the
     * measured round trip after the reply, so a 200 ms reply adds 1200 ms in total.
     */
    public long elapsedMillis = 0;// 累计经过的时间
    public TextView scanTipView;
    public CropTransform cropTransform = new CropTransform();
    public RoundCornersTransform roundCornersTransform = new RoundCornersTransform(10);
    public final void initViews() {
        scanTipView = findViewById(R.id.scanTip);
        qrCodeView = findViewById(R.id.ivQRCode);
        registerLoadService(qrCodeView);
        qrCodeView.setLongClickable(true);
        qrCodeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press saves the shown QR image to the gallery, then offers to open the
                // drive app so the user can pick that saved image in the app's scanner.
                AppInfoUtil.saveImageToGallery(AliyunOfficialQRLoginActivity.this
                        , qrCodeView, "小白云盘登录二维码");
                ConfirmDialog dialog = new ConfirmDialog(AliyunOfficialQRLoginActivity.this, "提示", "二维码已保存到相册，是否打开阿里云盘App扫码，选择相册中的二维码登录？", "打开", "取消",new ConfirmDialog.Listener(){
                    @Override
                    public void onConfirm() {
                        String aliApkPackage = "com.alicloud.databox";
                        String aliApkClassName = "com.alicloud.databox.launcher.splash.SplashActivity";
                        // launchApp reports whether the given package and launcher activity could
                        // be started, and the toast tells the user which outcome happened.
                        if (AppInfoUtil.launchApp(AliyunOfficialQRLoginActivity.this, aliApkPackage, aliApkClassName)){
                            Toast.makeText(AliyunOfficialQRLoginActivity.this, "请打开扫一扫，选择相册中的登录二维码登录", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(AliyunOfficialQRLoginActivity.this, "调用阿里云盘App出错，请确定你已经安装了该程序", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                dialog.show();
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        findViewById(R.id.btnRefreshQrcode).requestFocus();
        // Refresh clears the tip and removes any queued poll before requesting a new code, so the
        // old loop stops and only the new code's success starts another.
        findViewById(R.id.btnRefreshQrcode).setOnClickListener(v -> {
            showTip("");
            handler.removeCallbacks(pollRunnable);
            loadQrCode();
        });
        // The first code is requested here, before readInitialState sets deviceId.
        loadQrCode();
    }

    public final void readInitialState() {
        deviceId = DeviceIdUtil.getDeviceId(hostActivity);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // The flag defaults to false when the extra is absent.
            addLogin = intent.getExtras().getBoolean("isAddLogin", false);
        }
    }

    /**
     * Called from the poll only on a CONFIRMED status: bizExt is Base64 text that is decoded to
     * bytes, read as GBK into JSON and parsed into LoginResult.
     */
    public final void completeLogin(QueryScanQrCodeResp.Content successContent) {
        String bizExtString = successContent.getData().getBizExt();
        byte[] decodedBytes = Base64.decode(bizExtString, Base64.DEFAULT);
        try {
            bizExtString = new String(decodedBytes, "GBK");
            Gson gson = new Gson();
            LoginResult loginResult = gson.fromJson(bizExtString, LoginResult.class);
            String userId = loginResult.getPds_login_result().getUserId();
            // When this user id is already stored, its signature and default drive id are copied
            // into the new result, so the saved record keeps those two values.
            TokenUser tokenUser = AccountStore.getInstance().findUser(userId);
            if (tokenUser != null) {
                loginResult.getPds_login_result().setSignature(tokenUser.getSignature());
                loginResult.getPds_login_result().setDefaultDriveId(tokenUser.getDefaultDriveId());
            }
            LoginHelper.saveLoginResult(loginResult);
            finish();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public final void loadQrCode() {
        // Each call shows the loading state and restarts the elapsed-time count from zero.
        showLoading();
        elapsedMillis = 0;
        // The request is tagged with hostActivity so onDestroy's cancelTag can abort it; the
        // headers describe a desktop browser client.
        GetRequest<LoginQRCodeGenResp> callBack = HttpClient.<LoginQRCodeGenResp>get("https://passport.aliyundrive.com/newlogin/qrcode/generate.do?appName=aliyun_drive&fromSite=52&appName=aliyun_drive&appEntrance=web&isMobile=false&lang=zh_CN&returnUrl=&fromSite=52&bizParams=&umidTag=SERVER").headers("sec-ch-ua", "\"Chromium\";v=\"106\", \"Microsoft Edge\";v=\"106\", \"Not;A=Brand\";v=\"99\"")
                .headers("sec-ch-ua-platform", "Windows").headers("accept", "application/json, text/plain, */*")
                .tag(hostActivity);
        callBack.execute(new JsonCallback<LoginQRCodeGenResp>() {
            @Override
            public void onSuccess(HttpResponse<LoginQRCodeGenResp> responseContent) {
                showSuccess();
                LogUtil.debug("response.body()" + responseContent.body());
                LogUtil.debug("response.body().getContent()" + responseContent.body().getContent());
                LogUtil.debug("response.body().getContent().getData()" + responseContent.body().getContent().getData());
                // Only codeContent becomes the QR image, a square of 300 mm converted to pixels by
                // AutoSizeUtils, which Glide then crops and rounds before showing.
                Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(responseContent.body().getContent().getData().getCodeContent(),AutoSizeUtils.mm2px(hostActivity, 300), AutoSizeUtils.mm2px(hostActivity, 300),4);
                Glide.with(AliyunOfficialQRLoginActivity.this)
                        .load(bitmap).transform(cropTransform,roundCornersTransform).into(qrCodeView);
                // Same lock that pollRunnable takes, so a poll never reads qrContent while it is
                // being replaced.
                synchronized (hostActivity) {
                    qrContent = responseContent.body().getContent();
                }
                // Polling begins only after a code is shown; a failed generate never starts it.
                startPollingLoop();
            }

            public void onError(HttpResponse<LoginQRCodeGenResp> responseContent) {
                // With qrContent null, any run still queued returns at its null check without
                // reposting, which ends the loop.
                qrContent = null;
                showSuccess();
                qrCodeView.setImageResource(R.drawable.icon_empty);
                showTip("二维码获取失败，请检查网络");
            }
        });
    }

    /**
     * One run skips when there is no code, sends one status query, reposts itself after
     * POLL_INTERVAL_MS, and requests a new code once the current time passes t plus QR_EXPIRE_MS.
     * The reply is handled in a callback, so by then the next run is already queued.
     */
    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // 查询二维码是否被扫描
            synchronized (hostActivity) {
                if (qrContent == null) {
                    return;
                }
                long startTime = System.currentTimeMillis();
                // Counted before the request is sent; the callback adds the measured round trip on
                // top.
                elapsedMillis += POLL_INTERVAL_MS;
                HttpClient.<QueryScanQrCodeResp>post("https://passport.aliyundrive.com/newlogin/qrcode/query.do")
                        .tag(hostActivity)
                        .params("t", qrContent.getData().getT())
                        .params("ck", qrContent.getData().getCk())
                        .params("umidTag", "SERVER")
                        .params("appName", "aliyun_drive")
                        .params("fromSite", "52")
                        .params("navlanguage", "zh-CN")
                        .params("navUserAgent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 " +
                                "(KHTML, like Gecko) Chrome/106.0.0.0 Safari/537.36 Edg/106.0.1370.47")
                        .params("navPlatform", "Win32")
                        .params("appEntrance", "web")
                        .params("isMobile", "false")
                        .params("deviceId", deviceId)
                        .execute(new JsonCallback<QueryScanQrCodeResp>() {
                            @Override
                            public void onSuccess(HttpResponse<QueryScanQrCodeResp> response) {
                                QueryScanQrCodeResp.Content content = response.body().getContent();
                                String status = content.getData().getQrCodeStatus();
                                elapsedMillis += System.currentTimeMillis() - startTime;
                                // Either the server's EXPIRED status or more than 180000 ms of
                                // counted time covers the code with the half-transparent drawable
                                // and asks for a refresh; the run already reposted is not removed
                                // here.
                                if ("EXPIRED".equals(status) || elapsedMillis > QR_EXPIRE_MS) {
                                    Drawable drawableExpire = ResourcesCompat.getDrawable(
                                            getResources(),
                                            R.drawable.background_half_transparent,
                                            null);
                                    qrCodeView.setImageDrawable(drawableExpire);
                                    showTip("二维码过期，请刷新");
                                    return;
                                }
                                // NEW means the code has not been scanned yet, so the tip is left
                                // as it is.
                                if ("NEW".equals(status)) {
                                    return;
                                }
                                if ("SCANED".equals(status)) {
                                    showTip("扫码成功，请确认登录");
                                } else if ("CONFIRMED".equals(status)) {
                                    showTip("已请允许扫描登录");
                                    // 登录成功，获取 token 信息
                                    handler.removeCallbacksAndMessages(null);
                                    // The handler was cleared just before, so no further poll runs
                                    // while the result is saved and the activity finishes.
                                    completeLogin(content);
                                } else if ("CANCELED".equals(status)) {
                                    showTip("已取消扫描登录");
                                    // Cancel drops the queued poll and starts over; the new code's
                                    // success starts a fresh loop.
                                    handler.removeCallbacks(AliyunOfficialQRLoginActivity.this.pollRunnable);
                                    loadQrCode();
                                }
                            }

                            @Override
                            public void onError(HttpResponse<QueryScanQrCodeResp> response) {
                                showTip("二维码获取失败，请检查网络");
                            }
                        });
                // Reposting here rather than in the callback keeps runs one second apart whatever
                // the reply time.
                handler.postDelayed(this, POLL_INTERVAL_MS);
                // 重新获取二维码
                if (System.currentTimeMillis() > qrContent.getData().getT() + QR_EXPIRE_MS) {// 3分钟未登录，则二维码过期
                    // t is compared as epoch milliseconds; once t + 180000 is past, the run just
                    // posted is removed and a new code is requested.
                    handler.removeCallbacks(this);
                    loadQrCode();
                }
            }
        }
    };

    public final void showTip(String tipMessage) {
        scanTipView.setText(tipMessage);
    }

    /**
     * Posts the first run at once; each run then reposts itself.
     */
    public final void startPollingLoop() {
        // 开启轮询二维码扫描信息
        handler.post(pollRunnable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_official_qrlogin;
    }

    @Override
    public void init() {
        // Set first because initViews and readInitialState use hostActivity as context, lock
        // object and request tag.
        hostActivity = this;
        initViews();
        readInitialState();
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly instead of running the base behaviour.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every pending poll and cancels in-flight requests tagged with this activity, then
        // posts event 109.
        handler.removeCallbacksAndMessages(null);
        HttpClient.getInstance().cancelTag(hostActivity);
        AppEventBus.post(109);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
