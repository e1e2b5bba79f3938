/*
 * Runs under Robolectric without the AppTestCase host, checking what App's start-up leaves in
 * place and what every activity gets. The first test reads the singleton, the Hawk debug flag, the
 * database's stored version, LoadSir's default callbacks and ToastUtil's toast. The second test
 * builds a TestActivity and checks its screen scaling and its entry in the activity stack.
 */
package com.welsatra.cloudisk.tv.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.base.ActivityStack;
import androidx.base.AppDatabase;
import androidx.base.LoadingCallback;
import androidx.base.SettingsPrefs;
import androidx.base.ToastUtil;

import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.hawk.Hawk;
import com.welsatra.cloudisk.tv.ui.activity.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.jessyan.autosize.utils.AutoSizeUtils;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startsWithItsStartUpWorkDone() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertEquals(Boolean.FALSE, Hawk.get("debug_open"));

        // The setting table's version row must equal the version SettingsPrefs reports, showing
        // that start-up wrote it.
        Cursor cursor = AppDatabase.getInstance().query("SELECT value FROM setting WHERE name = ?", new Object[]{"version"});
        assertTrue(cursor.moveToFirst());
        assertEquals(SettingsPrefs.getDatabaseVersion(), cursor.getInt(0));

        FrameLayout page = new FrameLayout(app);
        View content = new View(app);
        page.addView(content);
        // LoadSir's default is registered on a view inside a parent. LoadingCallback must make
        // that view INVISIBLE, and showSuccess must make it VISIBLE again.
        LoadService loadService = LoadSir.getDefault().register(content, null);
        loadService.showCallback(LoadingCallback.class);
        assertEquals(View.INVISIBLE, content.getVisibility());
        loadService.showSuccess();
        assertEquals(View.VISIBLE, content.getVisibility());

        ToastUtil.show("已保存");
        // The toast is posted to the main looper, so the looper is idled before ShadowToast reads
        // it. Gravity 81 is BOTTOM (80) combined with CENTER_HORIZONTAL (1).
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(81, toast.getGravity());
        assertEquals("已保存", ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void anActivityIsScaledToTheDesignWidthAndStacked() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // 1280 mm units must convert to the full screen width in pixels. setup must also push the
        // activity onto ActivityStack.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, AutoSizeUtils.mm2px(activity, 1280));
        assertTrue(ActivityStack.getInstance().getStack().contains(activity));
    }
}
