/*
 * Drives the Aliyun home's toolbar buttons after an Aliyun sign-in before each test. One test
 * checks that the player core chosen in the settings decides which player activity opens a video.
 * The other opens the notice, thumbs-up and help buttons and reads each page's address from the
 * first WebView in the shown window.
 */
package com.welsatra.cloudisk.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.base.SettingsPrefs;

import com.welsatra.cloudisk.tv.AppTestCase;
import com.welsatra.cloudisk.tv.R;
import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.TvHomeActivity;
import com.welsatra.cloudisk.tv.aliyunpan.ui.fragment.CloudDiskFragment;
import com.welsatra.cloudisk.tv.enhance.ui.activity.EnhanceVideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The settings and the pages the Aliyun home's toolbar opens. */
public class SettingActivityNewTest extends AppTestCase {

    @Before
    public void signIn() {
        signInToAliyun();
    }

    /**
     * Clicks the view with this id in the current activity and waits two seconds for what it
     * opens.
     */
    private void openFromHome(int button) {
        host.current().findViewById(button).performClick();
        host.settle(Duration.ofSeconds(2));
    }

    @Test
    public void theChosenPlayerCoreIsTheOneThatPlays() {
        openFromHome(R.id.ivSetting);
        assertTrue(host.texts().toString(), host.texts().contains("检查更新(1.0)"));
        // The settings page is expected to show the version label first; after these two choices
        // and back, the asserts expect player type 2 and cloud sync off.
        click("增强内核");
        click("本地");
        host.press(KeyEvent.KEYCODE_BACK);
        assertEquals(2, (int) SettingsPrefs.getPlayerType());
        assertFalse(SettingsPrefs.isCloudSync());

        CloudDiskFragment home = ((TvHomeActivity) host.current()).getTopFragment();
        home.handleItemOpen(find(home, "电影"));
        host.settle(Duration.ofSeconds(2));
        // The top fragment is read again after the folder opens, so the video is looked up in the
        // folder's own item list.
        CloudDiskFragment movies = ((TvHomeActivity) host.current()).getTopFragment();
        movies.handleItemOpen(find(movies, "星空之旅.mp4"));
        host.settle(Duration.ofSeconds(2));
        assertTrue(String.valueOf(host.current()), host.current() instanceof EnhanceVideoPlayerActivity);
    }

    /**
     * Returns the first item with exactly this name; get() throws NoSuchElementException when none
     * matches, which fails the test.
     */
    private static CloudDiskItems.Items find(CloudDiskFragment fragment, String name) {
        return fragment.getItems2().stream().filter(i -> i.getName().equals(name)).findFirst().get();
    }

    @Test
    public void theNoticeThumbsUpAndHelpPagesOpenAtTheirAddresses() {
        openFromHome(R.id.ivNotify);
        assertEquals("http://203.0.113.10/cloudisk/notice.html", shownUrl(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // Each dialog is dismissed before the next button, so getLatestDialog reads the dialog
        // that button opened.
        ShadowDialog.getLatestDialog().dismiss();
        openFromHome(R.id.ivThumbsUp);
        assertEquals("http://203.0.113.10/cloudisk/thumbs_up.html", shownUrl(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().dismiss();
        openFromHome(R.id.ivHelp);
        assertTrue(String.valueOf(host.current()), host.current() instanceof HelpActivity);
        assertEquals("https://docs.example/help.html", shownUrl(host.current().getWindow().getDecorView()));
    }

    /**
     * Depth-first search of the view tree: returns the URL of the first WebView met in child
     * order. A view that is neither a WebView nor a ViewGroup gives null at once, as does a group
     * that holds no WebView.
     */
    private static String shownUrl(View view) {
        if (view instanceof WebView) {
            return ((WebView) view).getUrl();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String url = shownUrl(((ViewGroup) view).getChildAt(i));
            if (url != null) {
                return url;
            }
        }
        return null;
    }
}
