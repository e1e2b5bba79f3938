/*
 * Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent), an outside analytics
 * service that can't be had here: it records and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }

    /** Called before the app kills its own process. */
    public static void onKillProcess(Context context) {
    }
}
