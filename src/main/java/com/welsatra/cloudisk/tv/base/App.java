/*
 * Sets up process-wide services once as the app starts. onCreate stores the instance in a static
 * field, then runs the crash and analytics setup, Hawk storage, removal of a leftover update
 * package, the database, config, the LoadSir callbacks, the AutoSize units, toasts, Flac and the
 * screen mode, in that order. The LoadSir callbacks committed here are the ones that
 * BaseActivity.registerLoadService and its show methods switch between.
 */
package com.welsatra.cloudisk.tv.base;

import android.content.Context;
import android.os.Build;

import androidx.base.AppDatabase;
import androidx.base.ConfigUtil;
import androidx.base.DeviceUtil;
import androidx.base.EmptyCallback;
import androidx.base.ErrorCallback;
import androidx.base.FileUtil;
import androidx.base.IdUtil;
import androidx.base.LoadingCallback;
import androidx.base.PathUtil;
import androidx.base.SettingsPrefs;
import androidx.base.ThreadUtil;
import androidx.base.ToastUtil;
import androidx.base.LogUtil;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.welsatra.cloudisk.tv.common.R;
import com.google.android.exoplayer2.ext.flac.FlacKey;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;
import me.jessyan.autosize.utils.AutoSizeUtils;

public class App extends MultiDexApplication {

    /**
     * Null until onCreate assigns it, so getInstance must not be relied on before the application
     * is created.
     */
    public static App instance;

    public static App getInstance() {
        return instance;
    }

    /**
     * Removes an update.apk left in the download directory so an old package does not linger; the
     * result of delete is ignored and any exception is only printed.
     */
    public final void deleteUpdateApk() {
        try {
            File dir = FileUtil.getDownloadDir();
            File updateApk = new File(dir, "update.apk");
            if (updateApk.exists()) {
                updateApk.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before onCreate runs any code that may live in them.
        MultiDex.install(this);
    }

    /**
     * Reads the stored database version and passes it to both PathUtil and the setting DAO. Any
     * Throwable is logged, so startup continues even if the database fails.
     */
    public final void initDatabase() {
        try {
            AppDatabase.init();
            int version = SettingsPrefs.getDatabaseVersion();
            PathUtil.setVersion(version);
            AppDatabase.getInstance().settingDao().setVersion(version);
        } catch (Throwable th) {
            LogUtil.e("初始化数据库失败", th);
        }
    }

    public final void initFlac() {
        FlacKey.t();
    }

    public final void initHawk() {
        Hawk.init(this).build();
        Hawk.put("debug_open", Boolean.FALSE);
        // isDebug returns false, so LogUtil debug output stays off.
        LogUtil.setDebug(isDebug());
    }

    public static boolean isDebug() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // isDebug always returns false, so this block runs on every start. The same device id is
        // reported both as the crash device id and as the user id.
        if (!isDebug()) {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            CrashReport.setDeviceId(this, IdUtil.getDeviceId(this));
            CrashReport.setDeviceModel(this, Build.MODEL);
            CrashReport.setIsDevelopmentDevice(this, false);
            ThreadUtil.sleep(1000);
            CrashReport.setUserId(IdUtil.getDeviceId(this));
            String channel = "general";
            String key = "YOUR_UMENG_APP_KEY";
            UMConfigure.preInit(this, key, channel);
            UMConfigure.init(this, key, channel, UMConfigure.DEVICE_TYPE_BOX, "");
        }
        initHawk();
        deleteUpdateApk();
        initDatabase();
        ConfigUtil.init();
        LoadSir.beginBuilder()
                .addCallback(new ErrorCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new LoadingCallback())
                .commit();
        // Turns off dp and sp scaling and enables millimetre subunits, so layouts sized in mm are
        // scaled against the design size that BaseActivity supplies.
        AutoSizeConfig.getInstance()
                .setCustomFragment(true)
                .getUnitsManager()
                .setSupportDP(false)
                .setSupportSP(false)
                .setSupportSubunits(Subunits.MM);
        ToastUtil.init(this);
        ToastUtil.setView(R.layout.toast_custom_view);
        // The y offset is 10 mm converted to pixels for this screen.
        ToastUtil.setGravity(81, 0, AutoSizeUtils.mm2px(this, 10));
        initFlac();
        DeviceUtil.setScreenMode(SettingsPrefs.getScreenMode());
    }
}
