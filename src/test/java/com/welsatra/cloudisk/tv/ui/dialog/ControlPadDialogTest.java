package com.welsatra.cloudisk.tv.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import androidx.base.DeviceUtil;
import androidx.base.PlaySettingUtil;
import androidx.base.SettingsPrefs;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.util.MimeTypes;

import com.welsatra.cloudisk.tv.AppTestCase;
import com.welsatra.cloudisk.tv.PadTabs;
import com.welsatra.cloudisk.tv.aliyun.response.PlayInfoResp;
import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.DefaultVideoPlayerActivity;
import com.welsatra.cloudisk.tv.enhance.ui.activity.EnhanceVideoPlayerActivity;
import com.welsatra.cloudisk.tv.ui.fragment.FragmentVideoQuality;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

/**
 * The ExoPlayer player's control pad (UP), its tabs acting on the playing video.
 */
public class ControlPadDialogTest extends AppTestCase {

    /** The home lists by name, so that the keys below reach the same rows on every machine. */
    @Before
    public void byName() {
        SettingsPrefs.setSortOrder(0);
    }

    /** Signed in to Aliyun, OK on the first episode of 剧集/山中岁月 第一季. */
    private DefaultVideoPlayerActivity openEpisode() {
        signInToAliyun();
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.settle(Duration.ofSeconds(2));
        return (DefaultVideoPlayerActivity) host.current();
    }

    /** UP: the pad opens; tab i of it shown. Each change closes the pad. */
    private View padTab(DefaultVideoPlayerActivity player, int tab) {
        host.press(KeyEvent.KEYCODE_DPAD_UP);
        ControlPadDialog pad = player.controlPadDialog;
        return PadTabs.show(host, pad, pad.viewPager, tab);
    }

    @Test
    public void qualitySubtitleAndTrackTabs() {
        DefaultVideoPlayerActivity player = openEpisode();
        host.settle(Duration.ofSeconds(5));

        // 画质: the original, through its download link, from the same position
        long at = player.player2.getCurrentPosition();
        PadTabs.click(host, padTab(player, 0), "原画 108P");
        assertEquals("OrgHD", SettingsPrefs.getVideoQuality());
        assertTrue(player.player2.getCurrentPosition() + " / " + at, player.player2.getCurrentPosition() >= at);
        assertTrue(host.texts().toString(), player.player2.isPlaying());

        // 字幕: a subtitle file of the folder, side-loaded into the playing item
        PadTabs.click(host, padTab(player, 2), "山中岁月.S01E02.chs.srt");
        host.settle(Duration.ofSeconds(2));
        MediaItem.SubtitleConfiguration subtitle =
                player.player2.getCurrentMediaItem().localConfiguration.subtitleConfigurations.get(0);
        assertEquals(MimeTypes.APPLICATION_SUBRIP, subtitle.mimeType);
        assertTrue(player.player2.getCurrentPosition() + " / " + at, player.player2.getCurrentPosition() >= at);
        // the listed file itself, whose first cue shows at the start
        player.player2.seekTo(100);
        host.settle(Duration.ofMillis(500));
        assertEquals("第二集：午后", cue(player));

        // 轨道: 关闭 switches subtitles off, kept for the folder; the track chosen again shows again
        PadTabs.click(host, padTab(player, 1), "关闭");
        assertFalse(player.player2.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_TEXT));
        assertEquals(-1, PlaySettingUtil.getSkipRecord(player.videoItem.getParentFileId()).subtitleTrack);
        PadTabs.click(host, padTab(player, 1), "Unknown");
        player.player2.seekTo(100);
        host.settle(Duration.ofMillis(500));
        assertEquals("第二集：午后", cue(player));

        // a quality without a link is refused to one who is not a member (the app's server says so)
        padTab(player, 0);
        PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean noLink =
                new PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean();
        noLink.setTemplateId("FHD");
        ((FragmentVideoQuality) player.controlPadDialog.qualityFragment).playTemplate(noLink, "");
        host.settle(Duration.ofSeconds(1));
        assertTrue(PadTabs.lastToast(), PadTabs.lastToast().endsWith("可能您还不是会员或者没有权限"));
        assertTrue(host.texts().toString(), host.texts().contains("画质"));
    }

    private static String cue(DefaultVideoPlayerActivity player) {
        return player.player2.getCurrentCues().cues.isEmpty() ? "" : player.player2.getCurrentCues().cues.get(0).text.toString();
    }

    @Test
    public void rightWalksThroughEveryTabAndWrapsAfterTheLast() {
        DefaultVideoPlayerActivity player = openEpisode();
        host.press(KeyEvent.KEYCODE_DPAD_UP);
        ControlPadDialog pad = player.controlPadDialog;
        int tab = PadTabs.walkRight(host, pad.viewPager);
        host.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals((tab + 6) % 7, pad.viewPager.getCurrentItem());
    }

    @Test
    public void speedDisplayFollowSeriesAndPlayerTabs() {
        DefaultVideoPlayerActivity player = openEpisode();

        // 播放: speed and play mode
        PadTabs.click(host, padTab(player, 3), "2x");
        assertEquals(2f, player.player2.getPlaybackParameters().speed, 0f);
        assertEquals(2f, SettingsPrefs.getSpeedRate(), 0f);
        PadTabs.click(host, padTab(player, 3), "单循环");
        assertEquals(1, (int) SettingsPrefs.getPlayMode());

        // 显示: zoomed to fill
        PadTabs.click(host, padTab(player, 4), "放大");
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, player.playerView.getResizeMode());
        assertEquals(4, DeviceUtil.getScaleMode());

        // 追剧: the intro (ten seconds) skipped for the folder once the pad closes
        View tvPlay = padTab(player, 5);
        PadTabs.click(host, tvPlay, "+5秒");
        PadTabs.click(host, tvPlay, "+5秒");
        host.press(KeyEvent.KEYCODE_BACK);
        assertEquals(10, PlaySettingUtil.getSkipRecord(player.videoItem.getParentFileId()).startSkipTimeSec);
        assertTrue(String.valueOf(player.player2.getCurrentPosition()), player.player2.getCurrentPosition() >= 10000);

        // 播放器: the enhanced core, which becomes the setting, plays the video on
        PadTabs.click(host, padTab(player, 6), "增强内核");
        host.settle(Duration.ofSeconds(2));
        assertEquals(2, (int) SettingsPrefs.getPlayerType());
        assertTrue(String.valueOf(host.current()), host.current() instanceof EnhanceVideoPlayerActivity);
    }

    @Test
    public void aSubtitleFoundOnlineIsSideLoaded() {
        DefaultVideoPlayerActivity player = openEpisode();
        View subtitles = padTab(player, 2);
        // the search box holds the video's name; the subtitle site's pages, then one page's files
        PadTabs.click(host, subtitles, "搜索字幕");
        host.settle(Duration.ofSeconds(2));
        PadTabs.click(host, subtitles, "山中岁月.S01E01 字幕");
        host.settle(Duration.ofSeconds(2));
        PadTabs.click(host, subtitles, "山中岁月.S01E01.srt");
        host.settle(Duration.ofSeconds(1));
        MediaItem.SubtitleConfiguration subtitle =
                player.player2.getCurrentMediaItem().localConfiguration.subtitleConfigurations.get(0);
        assertEquals(MimeTypes.APPLICATION_SUBRIP, subtitle.mimeType);
    }
}
