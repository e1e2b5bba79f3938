/*
 * Logs a user in by showing a QR code fetched from the Aliyun Drive passport service and polling
 * that service once a second until the scan is confirmed. generateQrCode requests a code, renders
 * it into the image view, stores the response in qrContent and restarts pollRunnable. pollRunnable
 * posts the status query, reposts itself, and regenerates the code when it is cancelled or
 * expired. qrContent is shared between them and guarded by synchronizing on the activity. On
 * confirmation the login result is saved to UserSession and LoginSession, and the screen either
 * broadcasts or opens the home screen before finishing.
 */
package com.welsatra.cloudisk.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.base.UserSession;
import androidx.base.JsonCallback;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import androidx.base.LoginSession;
import androidx.base.Broadcaster;
import org.greenrobot.eventbus.EventBus;
import androidx.base.Logger;
import androidx.base.HttpResponse;
import com.google.zxing.BarcodeFormat;
import androidx.base.GetRequest;
import com.google.zxing.EncodeHintType;
import androidx.base.PostRequest;
import androidx.base.PreferenceHelper;
import androidx.base.DeviceIdProvider;
import com.google.zxing.WriterException;

import com.welsatra.cloudisk.tv.aliyun.response.LoginQRCodeGenResp;
import com.welsatra.cloudisk.tv.aliyun.response.LoginResult;
import com.welsatra.cloudisk.tv.aliyun.response.QueryScanQrCodeResp;
import com.welsatra.cloudisk.tv.base.App;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.common.R;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class QRLoginActivity extends BaseActivity {
    public Activity hostActivity;
    public TextView scanTipView;
    public ImageView qrCodeView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrlogin;
    }

    /**
     * 300000 ms, added to the code's t value to decide when the code is regenerated locally.
     */
    public final static Integer QR_EXPIRE_MS = 1000 * 60 * 5; // 5分钟过期
    /**
     * Poll period of 1000 ms.
     */
    public final static Integer REFRESH_INTERVAL_MS = 1000 * 1;
    public String deviceId;

    @Override
    public void init() {
        hostActivity = this;
        CrashReport.setUserSceneTag(App.instance, 1002);
        scanTipView = findViewById(R.id.scanTip);
        qrCodeView = findViewById(R.id.ivQRCode);
        bindLoadingView(findViewById(R.id.contentLayout));
        generateQrCode();
        // Sent with every status query made by pollRunnable.
        deviceId = DeviceIdProvider.getDeviceId(hostActivity);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // When true, a confirmed login sends a broadcast instead of opening the home screen.
            isAddLogin = intent.getExtras().getBoolean("isAddLogin", false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each call shows loading; on failure it clears qrContent and shows an error, and on success
     * it renders the new code and restarts polling from scratch.
     */
    public final void generateQrCode() {
        showLoading();
        new GetRequest<LoginQRCodeGenResp>("https://passport.aliyundrive.com/newlogin/qrcode/"
                        + "generate" + ".do?appName=aliyun_drive&fromSite=52&appName=aliyun_drive&appEntrance=web&isMobile=false&" +
                        "lang=zh_CN&returnUrl=&fromSite=52&bizParams=&umidTag=SERVER"
        )
                .headers("sec-ch-ua", "\"Chromium\";v=\"106\", \"Microsoft Edge\";v=\"106\", \"Not;A=Brand\";v=\"99\"")
                .headers("sec-ch-ua-platform", "Windows")
                .headers("accept", "application/json, text/plain, */*")
                .tag(hostActivity)
                .execute(new JsonCallback<LoginQRCodeGenResp>() {
                    @Override
                    public void onError(HttpResponse<LoginQRCodeGenResp> response) {
                        // With qrContent null, any pending poll returns early and stops
                        // rescheduling itself.
                        qrContent = null;
                        showSuccess();
                        qrCodeView.setImageResource(R.drawable.icon_empty);
                        scanTipView.setText("二维码获取失败，请检查网络");
                    }

                    @Override
                    public void onSuccess(HttpResponse<LoginQRCodeGenResp> response) {
                        showSuccess();

                        Logger.log("response.body()" + response.body);
                        Logger.log("response.body().getContent()" + response.body.getContent());
                        Logger.log("response.body().getContent().getData()" + response.body.getContent().getData());

                        String codeContent = response.body.getContent().getData().getCodeContent();

                        // 300 mm converted to pixels by AutoSize; width and height are equal, so
                        // the code is square.
                        int QR_WIDTH = AutoSizeUtils.mm2px(hostActivity, 300);
                        int QR_HEIGHT = AutoSizeUtils.mm2px(hostActivity, 300);
                        Bitmap bitmap = null;

                        QRCodeWriter writer = new QRCodeWriter();
                        Map<EncodeHintType, String> hints = new HashMap<>();
                        hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 内容所使用字符集编码
                        // Keeps a quiet zone of 4 modules around the symbol.
                        hints.put(EncodeHintType.MARGIN, "4");
                        try {
                            // 生成二维码矩阵信息
                            BitMatrix bitMatrix = writer.encode(codeContent, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
                            // 定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
                            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];

                            for (int y = 0; y < QR_HEIGHT; y++) {
                                for (int x = 0; x < QR_WIDTH; x++) {
                                    if (bitMatrix.get(x, y)) {
                                        // Each matrix cell maps to index y * QR_WIDTH + x; with a
                                        // width of 600, the cell at x 2, y 1 is index 602. A set
                                        // cell gets 0, which RGB_565 draws as black since alpha is
                                        // dropped; other cells get opaque white.
                                        pixels[y * QR_WIDTH + x] = 0;
                                    } else {
                                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                                    }
                                }
                            }
                            bitmap = Bitmap.createBitmap(pixels, 0, QR_WIDTH, QR_WIDTH, QR_HEIGHT, Bitmap.Config.RGB_565);

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }

                        qrCodeView.setImageBitmap(bitmap);
                        // Written under the activity lock that pollRunnable also holds while
                        // reading it.
                        synchronized (hostActivity) {
                            qrContent = response.body.getContent();
                        }
                        // Removing first keeps a single polling loop when a new code replaces an
                        // old one.
                        pollHandler.removeCallbacks(pollRunnable);
                        pollHandler.post(pollRunnable);
                    }
                });
    }


    public LoginQRCodeGenResp.Content qrContent = null;//扫码内容
    public boolean isAddLogin = false;


    /**
     * Created on the main thread, so each poll and its reschedule run on the UI thread.
     */
    public final Handler pollHandler = new Handler();

    /**
     * One polling step: with no current code it returns without rescheduling, otherwise it sends
     * the status query, handled asynchronously by status, and reposts itself after
     * REFRESH_INTERVAL_MS.
     */
    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (hostActivity) {
                // This early return is what ends the loop after an expiry or a failed generation,
                // until a new code is fetched.
                if (qrContent == null) {
                    return;
                }
                new PostRequest<QueryScanQrCodeResp>("https://passport.aliyundrive.com/newlogin/qrcode/"
                                + "query" + ".do"
                        ).tag(hostActivity)
                        .params("t", qrContent.getData().getT(), new boolean[0])
                        .params("ck", qrContent.getData().getCk(), new boolean[0])
                        .params("umidTag", "SERVER", new boolean[0])
                        .params("appName", "aliyun_drive", new boolean[0])
                        .params("fromSite", "52", new boolean[0])
                        .params("navlanguage", "zh-CN", new boolean[0])
                        .params("navUserAgent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/106.0.0.0 Safari/537.36 Edg/106.0.1370.47", new boolean[0])
                        .params("navPlatform", "Win32", new boolean[0])
                        .params("appEntrance", "web", new boolean[0])
                        .params("isMobile", "false", new boolean[0])
                        .params("deviceId", deviceId, new boolean[0])
                        .execute(new JsonCallback<QueryScanQrCodeResp>() {
                            @Override
                            public void onError(HttpResponse<QueryScanQrCodeResp> response) {
                                // A failed poll only shows a message; the loop continues because
                                // it has already been reposted.
                                scanTipView.setText("二维码获取失败，请检查网络");
                            }

                            @Override
                            public void onSuccess(HttpResponse<QueryScanQrCodeResp> response) {
                                QueryScanQrCodeResp.Content content = response.body.getContent();
                                //状态 qrCodeStatus: "NEW" | "EXPIRED" | "SCANED" | "CONFIRMED" | "CANCELED"
                                String status = content.getData().getQrCodeStatus();

                                // NEW means the code is not yet scanned, so nothing changes.
                                if ("NEW".equals(status)) {
                                } else if ("SCANED".equals(status)) {
                                    scanTipView.setText("扫码成功，请确认登录");
                                } else if ("CONFIRMED".equals(status)) {
                                    scanTipView.setText("已请允许扫描登录");
                                    // Stops all further polls before the result is handled.
                                    pollHandler.removeCallbacksAndMessages(null);
                                    QRLoginActivity hostActivity = QRLoginActivity.this;
                                    // bizExt carries Base64 text that is decoded into GBK-encoded
                                    // JSON for LoginResult.
                                    byte[] bytes = Base64.decode(content.getData().getBizExt(), Base64.DEFAULT);
                                    try {
                                        String resultStr = new String(bytes, "GBK");
                                        Gson gson = new Gson();
                                        LoginResult loginResult = gson.fromJson(resultStr, LoginResult.class);
                                        UserSession.setLoginResult(loginResult);
                                        loginResult.getPds_login_result().setUserData(null);
                                        // LoginSession is emptied before the new result is stored
                                        // under its own lock.
                                        LoginSession.clear();
                                        synchronized (LoginSession.LOCK) {
                                            LoginSession.loginResult = loginResult;
                                        }
                                        UserSession.setUserId(loginResult.getPds_login_result().getUserId());

                                        PreferenceHelper.commit();
                                        if (hostActivity.isAddLogin) {
                                            Broadcaster.send(10, null);
                                        } else {
                                            hostActivity.jumpActivity(TvHomeActivity.class);
                                        }
                                        hostActivity.finish();
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                } else if ("CANCELED".equals(status)) {
                                    scanTipView.setText("已取消扫描登录");
                                    // qrContent is not cleared here, so the old code keeps being
                                    // polled until the new code's response replaces it and
                                    // restarts the loop.
                                    generateQrCode();

                                } else if ("EXPIRED".equals(status)) {
                                    // Only the first EXPIRED response for a code triggers
                                    // regeneration; responses still in flight then see null and
                                    // return.
                                    synchronized (hostActivity) {
                                        if (qrContent == null) {
                                            return;
                                        }
                                        qrContent = null;
                                    }
                                    //二维码过期，重新生成二维码
                                    generateQrCode();
                                }
                            }
                        });
                // 1秒后重复执行本任务
                pollHandler.postDelayed(this, REFRESH_INTERVAL_MS);
                // 检查二维码是否过期
                if (System.currentTimeMillis() > qrContent.getData().getT() + (QR_EXPIRE_MS)) {
                    qrContent = null;
                    //二维码过期，重新生成二维码
                    generateQrCode();
                }


            }
        }
    };


    @Override
    public void onBackPressed() {
        // Back just closes the screen.
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every queued poll so the loop stops once the screen is destroyed.
        pollHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
