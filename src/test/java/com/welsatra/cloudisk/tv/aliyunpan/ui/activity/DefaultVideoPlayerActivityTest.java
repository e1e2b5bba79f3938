/*
 * Plays videos from the replacement server's drives in the real player activity and steers it with
 * remote keys. It checks the position, the item playing and what reached the server. Most tests
 * begin with openEpisode; others sign in and walk to the episode themselves through
 * openFirstEpisode. Positions are checked with assertNear because playback moves on while the
 * clock is settled. Server hooks record reads of the files, and the server's state holds play
 * reports, shares and drive copies for the asserts. Sort order, cloud sync and play mode are set
 * through SettingsPrefs before or during a test.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.base.ApiCallback;
import androidx.base.HttpResponse;
import androidx.base.JsonCallback;
import androidx.base.PathUtil;
import androidx.base.SettingsPrefs;
import androidx.base.ShareLauncher;
import androidx.base.SkipManager;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.welsatra.cloudisk.tv.AppTestCase;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.aliyunpan.response.VideoRecentListResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.Drive;
import stubserver.Shares;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultVideoPlayerActivityTest extends AppTestCase {

    /** The home lists by name, so that the keys below reach the same rows on every machine. */
    @Before
    public void byName() {
        SettingsPrefs.setSortOrder(0);
    }

    /** Signed in to Aliyun, OK on the first episode of 剧集/山中岁月 第一季 (6 minutes). */
    private DefaultVideoPlayerActivity openEpisode() {
        signInToAliyun();
        openFirstEpisode();
        return player();
    }

    /** From a home's root: 剧集, 山中岁月 第一季, its first episode. */
    private void openFirstEpisode() {
        // Each OK opens one more level, and the name order set in byName keeps the focused row the
        // same on every run.
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    private DefaultVideoPlayerActivity player() {
        // Two seconds let the player activity start and begin loading before the checks.
        host.settle(Duration.ofSeconds(2));
        assertTrue(String.valueOf(host.current()), host.current() instanceof DefaultVideoPlayerActivity);
        return (DefaultVideoPlayerActivity) host.current();
    }

    /** The texts of the toasts shown so far. */
    static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        // Robolectric keeps every toast shown on the application's shadow. Nothing here clears
        // that list, so it holds all toasts of the test so far.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.add(((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
        }
        return texts;
    }

    private static void assertNear(long expectedMs, long actualMs) {
        // The tolerance is 1.5 s either way. For example, an expected 5000 accepts any actual
        // value from 3500 to 6500.
        assertTrue(expectedMs + " ≈ " + actualMs, Math.abs(expectedMs - actualMs) <= 1500);
    }

    @Test
    public void okOnAVideoStreamsItsBytesAndPlaysPausesSeeksAndLeaves() {
        List<Long> reads = new CopyOnWriteArrayList<>();
        // Records the byte offset of each read of the first episode, as proof that the player
        // fetched the file from the server.
        server.state().links.onRead((drive, entry, user, offset) -> {
            if (entry.name.equals("山中岁月.S01E01.mp4")) {
                reads.add(offset);
            }
        });
        DefaultVideoPlayerActivity player = openEpisode();
        assertFalse(reads.isEmpty());
        assertEquals("山中岁月.S01E01.mp4", player.videoNameView.getText().toString());
        long start = player.player2.getCurrentPosition();
        host.settle(Duration.ofSeconds(5));
        assertTrue(player.player2.isPlaying());
        // About 5000 ms of play after five settled seconds. The 360_000 ms below is the six-minute
        // episode.
        assertNear(start + 5000, player.player2.getCurrentPosition());
        assertEquals(360_000, player.player2.getDuration());

        // OK pauses. While paused, three more seconds must leave the position exactly where it
        // was.
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        long paused = player.player2.getCurrentPosition();
        host.settle(Duration.ofSeconds(3));
        assertFalse(player.player2.isPlaying());
        assertEquals(paused, player.player2.getCurrentPosition());
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player.player2.isPlaying());

        long before = player.player2.getCurrentPosition();
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // RIGHT seeks 10 s forward and the check allows 1.1 s more. For example, from 6000 it
        // expects about 17100.
        assertNear(before + 10_000 + 1100, player.player2.getCurrentPosition());
        before = player.player2.getCurrentPosition();
        host.press(KeyEvent.KEYCODE_DPAD_LEFT);
        // LEFT seeks 10 s back, again plus 1.1 s. For example, from 17100 it expects about 8200.
        assertNear(before - 10_000 + 1100, player.player2.getCurrentPosition());

        // UP and MENU open the control pad (its tabs are ControlPadDialog's); BACK closes it.
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_MENU}) {
            host.press(key);
            assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("画质", "轨道", "追剧")));
            // BACK closes the pad but not the player. The settle before the next key lets the
            // close finish.
            host.press(KeyEvent.KEYCODE_BACK);
            assertFalse(host.texts().contains("画质"));
            host.settle(Duration.ofSeconds(1));
        }

        // With the pad closed, the first BACK keeps the player in front and the second returns to
        // the home.
        host.press(KeyEvent.KEYCODE_BACK);
        assertEquals(player, host.current());
        host.press(KeyEvent.KEYCODE_BACK);
        assertTrue(String.valueOf(host.current()), host.current() instanceof TvHomeActivity);
    }

    @Test
    public void aQuarkVideoPlaysTheSameWayFromItsDownloadLinkThroughTheLocalProxy() {
        List<String> reads = new CopyOnWriteArrayList<>();
        // Each read is named by drive and file, so the test shows that the Quark copy was the one
        // read.
        server.state().links.onRead((drive, entry, user, offset) -> reads.add(drive.name() + "/" + entry.name));
        signInToQuark();
        host.press(KeyEvent.KEYCODE_DPAD_CENTER); // closes the membership notice
        openFirstEpisode();
        DefaultVideoPlayerActivity player = player();
        assertTrue(reads.toString(), reads.contains("quark/山中岁月.S01E01.mp4"));
        // The play URL is on the loopback address, so the bytes pass through the app's local
        // proxy.
        assertTrue(player.playUrl, player.playUrl.startsWith("http://127.0.0.1:"));
        long start = player.player2.getCurrentPosition();
        host.settle(Duration.ofSeconds(5));
        assertNear(start + 5000, player.player2.getCurrentPosition());
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(player.player2.isPlaying());
        // DOWN: the folder's list, each file with its date
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        // Looks for any row text of the form four digits, two, two, then hours and minutes, which
        // is the date shown beside each file.
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(text -> text.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")));
    }

    @Test
    public void leavingKeepsThePositionAndTheVideoResumesThereFromTheHistory() {
        // With cloud sync on, the position is also recorded on the drive, and that record is read
        // back below.
        SettingsPrefs.setCloudSync(true);
        DefaultVideoPlayerActivity player = openEpisode();
        // Twenty seconds of play give a position well past the start to compare against.
        host.settle(Duration.ofSeconds(20));
        long atBack = player.player2.getCurrentPosition();
        host.press(KeyEvent.KEYCODE_BACK);
        host.press(KeyEvent.KEYCODE_BACK);

        // The local history and the drive's own play record.
        // BACK twice: the hint, then leaving a second or two later.
        long left = PathUtil.getLatestHistory().getPlayPosition();
        // The saved position is at or after the one read before the first BACK, and within 2.5 s
        // of it, because play goes on until the second BACK.
        assertTrue(atBack + " <= " + left, left >= atBack && left <= atBack + 2500);
        List<VideoRecentListResp> records = new CopyOnWriteArrayList<>();
        // Fetched through the app's own API client. records fills only on success, so a failed
        // call makes get(0) below throw.
        ApiCallback.getInstance().getRecentVideoList(new JsonCallback<VideoRecentListResp>() {
            @Override
            public void onSuccess(HttpResponse<VideoRecentListResp> response) {
                records.add(response.body());
            }
        });
        host.settle(Duration.ofSeconds(1));
        // The drive stores the cursor in seconds, so it is scaled to milliseconds before
        // comparing.
        assertNear(left, (long) (records.get(0).getItems().get(0).getPlayCursor() * 1000));

        // 历史, OK on the entry: it resumes with the hint; LEFT within its seconds starts over.
        host.current().findViewById(com.welsatra.cloudisk.tv.R.id.ivHistory).performClick();
        host.settle(Duration.ofSeconds(2));
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        player = player();
        long resumed = player.player2.getCurrentPosition();
        // Playback resumes a little after the saved position, within 4 s, because play runs during
        // the settle.
        assertTrue(left + " < " + resumed, resumed > left && resumed < left + 4000);
        assertTrue(toasts().toString(), toasts().contains("已恢复到上次观看位置,按[左键]键重头播放"));
        host.press(KeyEvent.KEYCODE_DPAD_LEFT);
        // LEFT while the hint is shown starts over from the beginning; about 1 s has played by the
        // check.
        assertNear(1000, player.player2.getCurrentPosition());
    }

    @Test
    public void downListsTheFolderAndAPickedOrFinishedEpisodeIsFollowedByTheNext() {
        DefaultVideoPlayerActivity player = openEpisode();
        // The first DOWN opens the list with both episodes. The second DOWN moves to the next row,
        // and OK plays it.
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(host.texts().toString(), host.texts().containsAll(
                java.util.Arrays.asList("山中岁月.S01E01.mp4", "山中岁月.S01E02.mp4")));
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.settle(Duration.ofSeconds(2));
        assertEquals("山中岁月.S01E02.mp4", player.videoItem.getName());
        assertTrue(player.player2.isPlaying());

        // Sequential (the default): at the end the list starts again with the first episode.
        player.player2.seekTo(359_000);
        host.settle(Duration.ofSeconds(4));
        assertEquals("山中岁月.S01E01.mp4", player.videoItem.getName());
        // The media keys step forward and back through the same list.
        host.press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("山中岁月.S01E02.mp4", player.videoItem.getName());
        host.press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("山中岁月.S01E01.mp4", player.videoItem.getName());
    }

    @Test
    public void theEndOfAnEpisodeLeadsWhereThePlayModeSays() {
        DefaultVideoPlayerActivity player = openEpisode();
        // Play mode 1 plays the same episode again from near zero.
        SettingsPrefs.setPlayMode(1);
        player.player2.seekTo(359_000);
        host.settle(Duration.ofSeconds(4));
        assertEquals("repeat one", "山中岁月.S01E01.mp4", player.videoItem.getName());
        assertTrue(player.player2.getCurrentPosition() < 5000);

        // Play mode -1 ends playback with the 播放结束 toast and goes back to the home.
        SettingsPrefs.setPlayMode(-1);
        player.player2.seekTo(359_000);
        host.settle(Duration.ofSeconds(4));
        assertTrue(toasts().contains("播放结束"));
        assertTrue(String.valueOf(host.current()), host.current() instanceof TvHomeActivity);
    }

    @Test
    public void aLinkNearItsExpiryIsRefreshedAndFiveMinutesInThePlayIsReported() {
        // Links that last 11 s: ten seconds before the end (checked every ten seconds) a new one.
        server.state().links.maxSeconds = 11;
        DefaultVideoPlayerActivity player = openEpisode();
        // OK pauses, so the position must stay exactly the same while the link is swapped.
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        long position = player.player2.getCurrentPosition();
        String link = player.playUrl;
        // After 12 s the player holds a new URL, the loaded media item uses it, and the paused
        // position is untouched.
        host.settle(Duration.ofSeconds(12));
        assertFalse(link.equals(player.playUrl));
        assertEquals(player.playUrl, player.player2.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(position, player.player2.getCurrentPosition());

        // Five minutes on the main looper's clock bring the point where the play is reported to
        // the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        host.settle(Duration.ofSeconds(2));
        // Exactly one report, with the file id, the file name and the parent folder's name.
        assertEquals(server.state().plays.toString(), 1, server.state().plays.size());
        JsonObject report = server.state().plays.get(0);
        assertEquals(player.videoItem.getFileId(), report.get("fileId").getAsString());
        assertEquals("山中岁月.S01E01.mp4", report.get("name").getAsString());
        assertEquals("山中岁月 第一季", report.get("parentName").getAsString());
    }

    @Test
    public void aVideoOfAPublicShareIsSavedToTheDriveAndTheSavedCopyPlays() {
        signInToAliyun();
        Shares.Share share = null;
        // Picks the Aliyun share titled 山中岁月 第一季; its first root is the folder whose videos play.
        for (Shares.Share candidate : server.state().shares.all("aliyun")) {
            if (candidate.title.equals("山中岁月 第一季")) {
                share = candidate;
            }
        }
        String folderId = share.roots.get(0);
        // The share is opened with an empty password.
        ShareLauncher.playShare((FragmentActivity) host.current(), share.id, "", folderId, null,
                share.title, share.title, false);
        host.settle(Duration.ofSeconds(3));
        DefaultVideoPlayerActivity player = player();

        VideoItem playing = player.videoItem;
        Drive drive = server.state().drive("aliyun");
        // The item playing is a copy in the account's own drive, inside
        // ShareLauncher.RESOURCE_FOLDER, and its file id differs from the id it has in the share.
        Drive.Entry copy = drive.get(playing.getFileId());
        assertEquals("山中岁月.S01E01.mp4", copy.name);
        assertEquals(ShareLauncher.RESOURCE_FOLDER, drive.get(copy.parentId).name);
        assertFalse(playing.getFileId().equals(playing.getShareFileId()));
        long start = player.player2.getCurrentPosition();
        host.settle(Duration.ofSeconds(4));
        assertNear(start + 4000, player.player2.getCurrentPosition());

        // The next episode is saved as it comes to play.
        host.press(KeyEvent.KEYCODE_MEDIA_NEXT);
        host.settle(Duration.ofSeconds(2));
        // The copy of the second episode is found in the drive under the episode's name.
        assertEquals("山中岁月.S01E02.mp4", drive.get(player.videoItem.getFileId()).name);
        assertTrue(player.player2.isPlaying());
    }

    @Test
    public void aVideoLeftNearItsEndResumesHalfAMinuteBeforeIt() {
        DefaultVideoPlayerActivity player = openEpisode();
        // The video is left 2 s before its end, paused. Resuming puts it 30 s before the end, 360
        // 000 - 30 000 = 330 000, plus about 2 s of play before the check.
        player.player2.seekTo(358_000);
        host.settle(Duration.ofMillis(300));
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Two BACKs leave the player, and OK opens the episode again from the home.
        host.press(KeyEvent.KEYCODE_BACK);
        host.press(KeyEvent.KEYCODE_BACK);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        player = player();
        assertNear(330_000 + 2000, player.player2.getCurrentPosition());
    }

    @Test
    public void theFolderSkipTimesSkipTheIntroAndTheOutroIntoTheNextEpisode() {
        signInToAliyun();
        for (Drive.Entry folder : server.state().drive("aliyun").walk(null)) {
            if (folder.name.equals("山中岁月 第一季")) {
                // Skip times are stored per folder id: a 30 s intro and a 60 s outro.
                SkipManager.save(folder.id, 30, 60);
            }
        }
        openFirstEpisode();
        DefaultVideoPlayerActivity player = player();
        // The toast names the 00:30 intro skip, and play starts at 30 s plus about 2 s played.
        assertTrue(toasts().toString(), toasts().contains("追剧模式跳过片头(00:30)"));
        assertNear(30_000 + 2000, player.player2.getCurrentPosition());

        // Past 360 s - 60 s the next episode follows, from its own intro skip.
        player.player2.seekTo(298_000);
        host.settle(Duration.ofSeconds(5));
        assertEquals("山中岁月.S01E02.mp4", player.videoItem.getName());
        // The next episode also starts past its 30 s intro.
        assertTrue(player.player2.getCurrentPosition() >= 30_000);
    }
}
