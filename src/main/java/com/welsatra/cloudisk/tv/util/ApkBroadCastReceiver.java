/*
 * Refreshes the installed-app list through AppInfoUtil whenever a package broadcast reports an
 * install, uninstall or update.
 */
package com.welsatra.cloudisk.tv.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.base.AppInfoUtil;
import androidx.base.LogUtil;

/**
 * Calls AppInfoUtil.refreshInstalledApps() for package added, removed or replaced. Any other action is only logged.
 */
public class ApkBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before the action is checked, so every broadcast this receiver gets is logged.
        LogUtil.d("安装包事件...................");
        // An intent has one action, so at most one of these three checks calls
        // refreshInstalledApps.
        if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())){
            AppInfoUtil.refreshInstalledApps();
        }
        if(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())){
            AppInfoUtil.refreshInstalledApps();
        }
        if(Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())){
            AppInfoUtil.refreshInstalledApps();
        }
    }
}
