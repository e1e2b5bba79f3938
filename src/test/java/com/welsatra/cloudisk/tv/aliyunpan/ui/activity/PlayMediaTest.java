/*
 * Opens files from the Aliyun home by name through the top fragment's own open handler, then
 * checks which viewer comes up and what it shows. Every test first signs in through signIn.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ImageView;

import com.welsatra.cloudisk.tv.AppTestCase;
import com.welsatra.cloudisk.tv.R;
import com.welsatra.cloudisk.tv.aliyunpan.ui.fragment.CloudDiskFragment;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

/** The audio player and the image viewer, opened from the Aliyun home. */
public class PlayMediaTest extends AppTestCase {

    @Before
    public void signIn() {
        signInToAliyun();
    }

    /**
     * Takes the first item with exactly this name in the top fragment's list and passes it to
     * handleItemOpen; get throws if no item has the name. Three seconds let a folder load or an
     * activity open.
     */
    private void open(String name) {
        CloudDiskFragment top = ((TvHomeActivity) host.current()).getTopFragment();
        top.handleItemOpen(top.getItems2().stream().filter(i -> i.getName().equals(name)).findFirst().get());
        host.settle(Duration.ofSeconds(3));
    }

    @Test
    public void theAudioPlayerPlaysTheFolderTrackByTrack() {
        open("音乐");
        open("轻音乐");
        open("夜曲.flac");
        assertTrue(String.valueOf(host.current()), host.current() instanceof PlayAudioActivityEnhance);
        assertTrue(host.texts().toString(), host.texts().contains("夜曲.flac"));
        // After DOWN, the folder's other track, 雨声.m4a, is on screen.
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(host.texts().toString(), host.texts().contains("雨声.m4a"));
    }

    @Test
    public void theImageViewerShowsTheImageAndTheSlideshowTheNextOne() {
        open("图片");
        open("渐变.jpg");
        assertTrue(String.valueOf(host.current()), host.current() instanceof PlayImageActivity);
        assertNotNull(((ImageView) host.current().findViewById(R.id.ivImage1)).getDrawable());
        // The counter shows position over count, 1/2 for the first of two images. Seven settled
        // seconds let the slideshow move to 2/2.
        assertTrue(host.texts().toString(), host.texts().contains("1/2"));
        host.settle(Duration.ofSeconds(7));
        assertTrue(host.texts().toString(), host.texts().contains("2/2"));
    }
}
