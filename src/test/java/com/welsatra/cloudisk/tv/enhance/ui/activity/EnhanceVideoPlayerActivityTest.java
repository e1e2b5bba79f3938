package com.welsatra.cloudisk.tv.enhance.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import androidx.base.PathUtil;
import androidx.base.PlaySettingUtil;
import androidx.base.SettingsPrefs;

import com.welsatra.cloudisk.tv.AppTestCase;
import com.welsatra.cloudisk.tv.PadTabs;
import com.welsatra.cloudisk.tv.R;
import com.welsatra.cloudisk.tv.enhance.ui.dialog.ControlPadDialog;
import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.DefaultVideoPlayerActivity;
import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.TvHomeActivity;
import com.welsatra.cloudisk.tv.quark.activity.QuarkTvHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.videolan.libvlc.MediaPlayer;

import java.time.Duration;
import java.util.Arrays;

/**
 * The libVLC player (播放内核 增强内核) from the Aliyun home, on the libVLC stand-in.
 */
public class EnhanceVideoPlayerActivityTest extends AppTestCase {

    /** The home lists by name, so that the keys below reach the same rows on every machine. */
    @Before
    public void byName() {
        SettingsPrefs.setSortOrder(0);
    }

    /** Signed in to Aliyun, the enhanced core set: OK on the first episode (six minutes). */
    private EnhanceVideoPlayerActivity openLongVideo() {
        signInToAliyun();
        SettingsPrefs.setPlayerType(2);
        return openEpisodeOne();
    }

    @Test
    public void playsPausesSeeksAndLeaves() {
        EnhanceVideoPlayerActivity player = openLongVideo();
        assertTrue(host.texts().toString(), host.texts().contains("山中岁月.S01E01.mp4"));
        long started = player.mediaPlayer.getTime();
        host.settle(Duration.ofSeconds(3));
        assertTrue(player.mediaPlayer.getTime() - started >= 3000);
        assertEquals(360000, player.mediaPlayer.getLength());

        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        long paused = player.mediaPlayer.getTime();
        host.settle(Duration.ofSeconds(3));
        assertEquals(paused, player.mediaPlayer.getTime());
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player.mediaPlayer.isPlaying());

        long before = player.mediaPlayer.getTime();
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(player.mediaPlayer.getTime() + " after " + before, player.mediaPlayer.getTime() >= before + 10000);
        long forward = player.mediaPlayer.getTime();
        host.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(player.mediaPlayer.getTime() + " after " + forward, player.mediaPlayer.getTime() < forward - 5000);
        // the time bar hides again after the seek
        host.settle(Duration.ofSeconds(6));
        assertEquals(View.GONE, player.findViewById(R.id.layoutCtrlBar).getVisibility());

        host.press(KeyEvent.KEYCODE_BACK);
        assertEquals("再按一次返回键退出播放", PadTabs.lastToast());
        host.press(KeyEvent.KEYCODE_BACK);
        assertTrue(String.valueOf(host.current()), host.current() instanceof TvHomeActivity);
    }

    @Test
    public void leavingKeepsThePositionAndOpeningAgainResumesThere() {
        EnhanceVideoPlayerActivity player = openLongVideo();
        host.settle(Duration.ofSeconds(40));
        host.press(KeyEvent.KEYCODE_BACK);
        host.press(KeyEvent.KEYCODE_BACK);
        long kept = PathUtil.getProgress(player.videoItem);
        assertTrue(String.valueOf(kept), kept >= 40000 && kept < 45000);

        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.settle(Duration.ofSeconds(1));
        player = (EnhanceVideoPlayerActivity) host.current();
        // a second back from where it was left, then on
        assertTrue(String.valueOf(player.mediaPlayer.getTime()), Math.abs(player.mediaPlayer.getTime() - kept) < 3000);
        // OK soon after the resume plays it from the start
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player.mediaPlayer.isPlaying());
        assertTrue(String.valueOf(player.mediaPlayer.getTime()), player.mediaPlayer.getTime() < 3000);
    }

    @Test
    public void aQuarkVideoIsNotPlayedOnThisCoreAndAsksAliyunNothing() {
        signInToQuark();
        SettingsPrefs.setPlayerType(2);
        // 电影, then Mandelbrot Dive.mkv: the libVLC player opens, says so and closes; the user is
        // still on the Quark home, not sent to Aliyun's sign-in
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.settle(Duration.ofSeconds(2));
        assertEquals("夸克暂不支持增强内核", PadTabs.lastToast());
        assertTrue(String.valueOf(host.current()), host.current() instanceof QuarkTvHomeActivity);

        // on the default core it plays; the player tab's 增强内核 is refused the same way, and it
        // plays on
        SettingsPrefs.setPlayerType(1);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.settle(Duration.ofSeconds(2));
        DefaultVideoPlayerActivity player = (DefaultVideoPlayerActivity) host.current();
        host.press(KeyEvent.KEYCODE_DPAD_UP);
        View other = PadTabs.show(host, player.controlPadDialog, player.controlPadDialog.viewPager, 6);
        PadTabs.click(host, other, "增强内核");
        assertEquals("夸克暂不支持增强内核", PadTabs.lastToast());
        assertSame(player, host.current());
        assertEquals(1, (int) SettingsPrefs.getPlayerType());
        // its pad asks Aliyun nothing either: 追剧 (the folder's name), 原画 (Quark's link)
        host.press(KeyEvent.KEYCODE_DPAD_UP);
        PadTabs.show(host, player.controlPadDialog, player.controlPadDialog.viewPager, 5);
        assertSame(player, host.current());
        PadTabs.click(host, PadTabs.show(host, player.controlPadDialog, player.controlPadDialog.viewPager, 0), "原画");
        assertSame(player, host.current());
        assertTrue(player.player2.getPlayWhenReady());
        assertEquals("已切换到原画", PadTabs.lastToast());
    }

    @Test
    public void theVideoListPicksAnEpisodeAndThePlayModeChoosesWhatFollows() {
        signInToAliyun();
        SettingsPrefs.setPlayerType(2);
        EnhanceVideoPlayerActivity player = openEpisodeOne();
        assertEquals("山中岁月.S01E01.mp4", player.videoItem.getName());

        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("山中岁月 第一季 (2项)", "山中岁月.S01E02.mp4")));
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("山中岁月.S01E02.mp4", player.videoItem.getName());

        // 列表循环 (the first setting): at the end of the last episode, the first again
        nearTheEnd(player);
        assertEquals("山中岁月.S01E01.mp4", player.videoItem.getName());
        // 单循环: the same one again
        SettingsPrefs.setPlayMode(1);
        nearTheEnd(player);
        assertEquals("山中岁月.S01E01.mp4", player.videoItem.getName());
        assertTrue(player.mediaPlayer.isPlaying());
        // 播放完退出: the player closes
        SettingsPrefs.setPlayMode(-1);
        nearTheEnd(player);
        assertTrue(String.valueOf(host.current()), host.current() instanceof TvHomeActivity);
    }

    /** Playback a second before the end (the episodes last six minutes), then on past it. */
    private void nearTheEnd(EnhanceVideoPlayerActivity player) {
        player.mediaPlayer.setTime(player.mediaPlayer.getLength() - 1000);
        host.settle(Duration.ofSeconds(3));
    }

    /** From the home's root: 剧集, 山中岁月 第一季, its first episode. */
    private EnhanceVideoPlayerActivity openEpisodeOne() {
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        return (EnhanceVideoPlayerActivity) host.current();
    }

    /** UP: the pad opens; tab i of it shown. Each change closes the pad. */
    private View padTab(EnhanceVideoPlayerActivity player, int tab) {
        host.press(KeyEvent.KEYCODE_DPAD_UP);
        ControlPadDialog pad = player.raControlPadDialog;
        return PadTabs.show(host, pad, pad.viewPager, tab);
    }

    @Test
    public void rightWalksThroughEveryTabOfItsPadAndWrapsAfterTheLast() {
        EnhanceVideoPlayerActivity player = openLongVideo();
        host.press(KeyEvent.KEYCODE_DPAD_UP);
        PadTabs.walkRight(host, player.raControlPadDialog.viewPager);
    }

    @Test
    public void itsControlPadTabsActOnThePlayer() {
        EnhanceVideoPlayerActivity player = openLongVideo();
        PadTabs.click(host, padTab(player, 3), "2");
        assertEquals(2f, player.mediaPlayer.getRate(), 0f);
        assertTrue(host.texts().toString(), !host.texts().contains("画质"));
        PadTabs.click(host, padTab(player, 4), "4:3");
        assertEquals(MediaPlayer.ScaleType.SURFACE_4_3, player.mediaPlayer.getVideoScale());

        // 画质: the original through its download link, played on from where it was
        long at = player.mediaPlayer.getTime();
        PadTabs.click(host, padTab(player, 0), "原画 108P");
        assertEquals("OrgHD", SettingsPrefs.getVideoQuality());
        assertTrue(player.mediaPlayer.getTime() + " / " + at, player.mediaPlayer.getTime() >= at - 2000);

        // 追剧: the intro (ten seconds) skipped for the folder once the pad closes
        View tvPlay = padTab(player, 5);
        PadTabs.click(host, tvPlay, "+5秒");
        PadTabs.click(host, tvPlay, "+5秒");
        host.press(KeyEvent.KEYCODE_BACK);
        assertEquals(10, PlaySettingUtil.getSkipRecord(player.videoItem.getParentFileId()).startSkipTimeSec);
        assertTrue(String.valueOf(player.mediaPlayer.getTime()), player.mediaPlayer.getTime() >= 10000);

        PadTabs.click(host, padTab(player, 3), "单循环");
        assertEquals(1, (int) SettingsPrefs.getPlayMode());
        // 播放器: the default core, which becomes the setting; this player closes
        PadTabs.click(host, padTab(player, 6), "默认内核");
        assertEquals(1, (int) SettingsPrefs.getPlayerType());
        assertTrue(player.isFinishing());
    }

    @Test
    public void aSubtitleOfTheFolderPickedInThePadBecomesTheSubtitleTrack() {
        signInToAliyun();
        SettingsPrefs.setPlayerType(2);
        EnhanceVideoPlayerActivity player = openEpisodeOne();
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // the first episode's own subtitle is on already (loaded by name); the second's picked
        assertEquals(1, player.mediaPlayer.getSpuTrack());
        PadTabs.click(host, padTab(player, 2), "山中岁月.S01E02.chs.srt");
        host.settle(Duration.ofSeconds(1));
        assertEquals(3, player.mediaPlayer.getSpuTracksCount());
        assertEquals(2, player.mediaPlayer.getSpuTrack());
        // 轨道 lists it; 关闭 there switches subtitles off
        View tracks = padTab(player, 1);
        PadTabs.click(host, tracks, "关闭");
        assertEquals(-1, player.mediaPlayer.getSpuTrack());
    }
}
