/*
 * Shows a QR code for signing in to a Quark account and polls until the scan is confirmed.
 * loadQrCode fetches a token, puts it into a login URL drawn as a bitmap, and starts pollRunnable
 * on the handler. Each poll either posts itself again after one second, shows an expiry tip, or,
 * on status 2000000, trades the returned ticket for a token, reads the user's details, saves the
 * account and calls finishLogin. qrToken is the shared state: setting it to null on refresh or
 * destroy ends the chain, and late replies are checked against it.
 */
package com.welsatra.cloudisk.tv.quark.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.base.a1;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import androidx.base.aq0;
import androidx.base.bf1;
import androidx.base.AppInfoUtil;
import androidx.base.eq0;
import androidx.base.RoundCornersTransform;
import androidx.base.LogUtil;
import androidx.base.ToastUtil;
import androidx.base.UpdateManager;
import androidx.base.QrCodeEncoder;
import androidx.base.pp0;
import androidx.base.qx0;
import androidx.base.sp0;
import androidx.base.tk0;
import androidx.base.uk0;
import androidx.base.vi1;
import androidx.base.x20;
import androidx.base.y20;
import androidx.base.DiskManager;

import com.welsatra.cloudisk.tv.aliyunpan.response.CheckVersionResp;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.common.R;
import com.bumptech.glide.Glide;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class QuarkQRLoginActivity extends BaseActivity {
    /**
     * 1000 * 60 * 3 = 180000 ms. usedTime is measured against this, so one code stays polled for
     * about three minutes.
     */
    public static final Integer timeoutMillis = 1000 * 60 * 3;
    public static final Integer pollIntervalMillis = 1000;

    /**
     * A Handler created without a looper binds to the looper of the thread that builds the
     * activity. Polls and their re-posts therefore run on that thread.
     */
    public final Handler handler = new Handler();
    public TextView scanTipView;
    public ImageView qrImageView;
    public String qrToken = null;
    public boolean isAddLogin = false;
    /**
     * Grows by one interval at the start of every poll, and by the request's elapsed time when a
     * reply arrives. A poll answered in 200 ms adds 1200 in total. loadQrCode resets it to 0 for
     * each new code.
     */
    public long usedTime = 0;
    /**
     * Set at the start of each poll so that the reply handler can add how long the request took.
     */
    public long startTime = 0;
    public String lastError = null;
    public Activity hostActivity;
    public RoundCornersTransform bitmapTransform = new RoundCornersTransform(10);
    public CenterCrop imageOptions = new CenterCrop();

    /**
     * One instance, filled only when the user details arrive, then saved and handed to
     * finishLogin.
     */
    public vi1 accountInfo = new vi1();

    public boolean isRefreshing = false;
    public boolean isPolling = false;

    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (hostActivity) {
                // A null token means no code is live: before the first load, during a refresh, or
                // after destroy. Returning here stops the chain.
                if (qrToken == null) return;

                startTime = System.currentTimeMillis();
                // The interval is charged up front, so polls that only ever fail still reach the
                // timeout. After 180 failures, usedTime equals timeoutMillis and no further poll
                // is posted.
                usedTime += pollIntervalMillis;
                // A reply for a code that was refreshed or dropped since is ignored.
                final String polled = qrToken;
                aq0.h().q(qrToken, new aq0.c0<y20>() {
                    @Override
                    public void a(qx0<y20> response) {
                        super.a(response);
                        // Compares references, not text.
                        if (polled != qrToken) return;
                        // A failed poll is tried again while the code is still valid.
                        if (usedTime < timeoutMillis) {
                            // On this path the code simply stops polling at the timeout. No expiry
                            // tip is shown, unlike the reply path below.
                            handler.postDelayed(pollRunnable, pollIntervalMillis);
                        }
                    }

                    @Override
                    public void b(qx0<y20> response) {
                        super.b(response);
                        if (polled != qrToken) return;

                        // b() on the reply body is the status code that decides between confirmed,
                        // expired and keep polling.
                        y20 loginResp = response.a();

                        LogUtil.d("返回状态码:%d, usedTime:%d", loginResp.b(), usedTime);
                        usedTime += (System.currentTimeMillis() - startTime);
                        // Confirmation is tested before expiry, so a confirmation that arrives
                        // after the three minutes still logs in.
                        if (loginResp.b() == 2000000) {
                            pp0.d();

                            setScanTipText("扫码成功，请确认登录");
                            // The ticket sits three levels deep in the reply body and is the only
                            // input to the next request.
                            String ticket = loginResp.a().a().a();

                            // 登录
                            aq0.h().C(ticket, new aq0.c0<eq0>() {
                                @Override
                                public void a(qx0<eq0> response) {
                                    // A failed ticket exchange does nothing further. Polling was
                                    // already removed on the confirmation path, so the user must
                                    // refresh the code.
                                    super.a(response);
                                }

                                @Override
                                public void b(qx0<eq0> response) {
                                    super.b(response);

                                    String token = response.a().a();

                                    // 拿用户详情
                                    aq0.h().A(token, new aq0.c0<sp0>() {
                                        @Override
                                        public void a(qx0<sp0> response) {
                                            super.a(response);
                                        }

                                        @Override
                                        public void b(qx0<sp0> response) {
                                            super.b(response);

                                            sp0.a userInfo = response.a().b();

                                            // Each field comes from the details reply. The token
                                            // stored is the one from this reply, not the one
                                            // passed into the request.
                                            accountInfo.setDiskType(2);
                                            accountInfo.setUserId(userInfo.c());
                                            accountInfo.setToken(response.a().a());
                                            accountInfo.setNickname(userInfo.b());
                                            accountInfo.setAvatar(userInfo.a());
                                            accountInfo.setUpdateTime(System.currentTimeMillis());

                                            // The account is saved before finishLogin makes it the
                                            // current user.
                                            DiskManager.saveDisk(accountInfo);

                                            finishLogin(accountInfo);
                                        }
                                    });
                                }
                            });

                            // 停止轮询
                            handler.removeCallbacks(pollRunnable);
                        } else if (usedTime >= timeoutMillis) {
                            setScanTipText("二维码已过期，请刷新二维码");
                        } else {
                            // 继续轮询
                            handler.postDelayed(pollRunnable, pollIntervalMillis);
                        }
                    }
                });
            }
        }
    };

    public boolean loginSucceeded = false; // 已跳转到主页时为 true

    /**
     * In add-account mode the activity just finishes, returning to the caller. loginSucceeded is
     * set only when jumping home, so onDestroy still calls uk0.b().i() after an add-account login.
     */
    public final void finishLogin(vi1 accountInfo) {
        DiskManager.setCurrentUser(accountInfo.getUserId());
        uk0.b().k(accountInfo.getUserId());

        aq0.h().L(accountInfo);

        // 如果未指定是添加账号，则跳转到主页
        if (!isAddLogin) {
            jump(QuarkTvHomeActivity.class);
            loginSucceeded = true;
        }

        finish();
    }

    /**
     * init calls this after initViews has already started loading the code. isAddLogin is only
     * read later, in finishLogin.
     */
    public final void readLoginIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                this.isAddLogin = intent.getExtras().getBoolean("isAddLogin", false);
            }
        }
    }

    public final void initViews() {
        scanTipView = findViewById(R.id.scanTip);
        qrImageView = findViewById(R.id.ivQRCode);
        qrImageView.setLongClickable(true);
        // A long press saves the current QR image to the gallery, then offers to open the Quark
        // app so the saved image can be scanned from the album.
        qrImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppInfoUtil.saveImageToGallery(QuarkQRLoginActivity.this, qrImageView, "小白云盘登录二维码");
                new bf1(QuarkQRLoginActivity.this, "提示", "二维码已保存到相册，是否打开夸克扫码，选择相册中的二维码登录？", "打开", "取消", new bf1.f() {
                    @Override
                    public void a() {
                        // launchApp's boolean result decides which of the two toasts is shown.
                        if (AppInfoUtil.launchApp(QuarkQRLoginActivity.this, "com.quark.browser", "com.ucpro.MainActivity")) {
                            Toast.makeText(QuarkQRLoginActivity.this, "请打开扫一扫，选择相册中的登录二维码登录", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(QuarkQRLoginActivity.this, "调用夸克出错，请确定你已经安装了该程序", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void c() {

                    }

                    @Override
                    public void cancel() {

                    }
                }).show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        loadQrCode();

        // Gives the refresh button initial focus so it can be reached without touch.
        findViewById(R.id.btnRefreshQrcode).requestFocus();
        ((Button)findViewById(R.id.btnRefreshQrcode)).setOnClickListener(this::refreshQrCode);
        findViewById(R.id.btnCheckUpdate).setOnClickListener(this::checkUpdate);

        registerLoadService(findViewById(R.id.ivQRCode));
    }

    /**
     * Clearing the token and removing the pending poll before reloading means any reply still in
     * flight for the old code is ignored.
     */
    private void refreshQrCode(View view) {
        setScanTipText("");
        showLoading();
        handler.removeCallbacks(pollRunnable);
        qrToken = null;
        loadQrCode();
    }

    public final void loadQrCode() {
        showLoading();

        aq0.h().r(new aq0.c0<x20>() {
            @Override
            public void a(qx0<x20> response) {
                super.a(response);

                showSuccess();
                // Replaces the image with an error icon and leaves the token unset, so no polling
                // starts.
                qrImageView.setImageResource(R.drawable.icon_error);
                setScanTipText("二维码获取失败，请检查网络");
            }

            @Override
            public void b(qx0<x20> response) {
                super.b(response);

                // A missing body or missing data is treated like a failure, but is reported with a
                // toast instead of the tip text.
                if (response.a() == null || response.a().a() == null) {
                    ToastUtil.show("获取二维码失败");
                    showSuccess();
                    qrImageView.setImageResource(R.drawable.icon_error);
                    return;
                }

                showSuccess();

                qrToken = response.a().a().a().a();
                // Each new code gets a fresh three-minute budget.
                usedTime = 0;
                Bitmap bitmap = QrCodeEncoder.encode(String.format("https://su.quark.cn/4_eMHBJ?token=%s&client_id=386&ssb=weblogin&uc_param_str=&uc_biz_str=S:custom|OPT:SAREA@0|OPT:IMMERSIVE@1|OPT:BACK_BTN_STYLE@0", qrToken), AutoSizeUtils.mm2px(hostActivity, 300), AutoSizeUtils.mm2px(hostActivity, 300), 1);
                // Once the activity is destroyed, neither the image load nor polling is started.
                if (!isActivityDestroyed(hostActivity)) {
                    Glide.with(QuarkQRLoginActivity.this).load(bitmap).transform(imageOptions, bitmapTransform).into(qrImageView);
                    startPolling();
                }
            }
        });
    }

    public final void setScanTipText(String text) {
        scanTipView.setText(text);
    }

    public final void startPolling() {
        // Removing before posting keeps a single poll chain alive. post runs the first poll on the
        // next loop turn without waiting an interval.
        handler.removeCallbacks(pollRunnable);
        handler.post(pollRunnable);
    }

    private void checkUpdate(View view) {
        UpdateManager.checkVersion(new a1.s<CheckVersionResp>() {
            @Override
            public void b(qx0<CheckVersionResp> response) {
                super.b(response);
                view.setEnabled(true);
                try {
                    CheckVersionResp resp = response.a();
                    // Any non-zero response code is reported as no new version.
                    if (resp.getCode() != 0) {
                        ToastUtil.show("没有检查到新版本");
                        return;
                    }
                    CheckVersionResp.DataBean data = resp.getData();
                    int verCode = UpdateManager.getVersionCode(QuarkQRLoginActivity.this.getApplicationContext());
                    // The version code arrives as a string; a value that does not parse is caught
                    // below, logged and told.
                    if (Integer.parseInt(data.getVersionCode()) <= verCode) {
                        ToastUtil.show("没有检查到新版本");
                        return;
                    }
                    UpdateManager.showUpdateDialog(QuarkQRLoginActivity.this, data);
                } catch (Throwable th) {
                    LogUtil.error("检查更新失败: " + th.toString());
                    ToastUtil.show("版本检查失败");
                }
            }
            @Override
            public void a(qx0<CheckVersionResp> response) {
                super.a(response);
                view.setEnabled(true);
                ToastUtil.show("版本检查失败，请检查网络");
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_quark_qrlogin;
    }

    @Override
    public void init() {
        // Must come first, because pollRunnable locks on hostActivity and loadQrCode sizes the
        // bitmap with it.
        hostActivity = this;
        uk0.b().g();
        uk0.b().k(null);
        registerLoadService(findViewById(R.id.ivQRCode));
        initViews();
        readLoginIntent();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the token makes late poll replies return early. removeCallbacksAndMessages(null)
        // also drops anything else queued on this handler.
        qrToken = null;
        handler.removeCallbacks(pollRunnable);
        handler.removeCallbacksAndMessages(null);

        tk0.j().b(hostActivity);

        // The extra uk0 call runs only when this screen did not hand off to the home activity,
        // which includes cancelled logins and add-account logins.
        if (!loginSucceeded) {
            uk0.b().i();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
