/*
 * Drives the search screen end to end through the test host: key presses and a broadcast go in,
 * and assertions read the activity's adapter, the host's texts and toasts, and the server's copy
 * of each drive. openResourceSearch must run from a disk's home first, since search, open and
 * saveTwoFiles all work on the SearchActivity it returns. open leaves a share dialog showing, and
 * saveTwoFiles works inside that dialog. savedFiles then reads the result from the drive under
 * 小白云盘资源 and the keyword folder. Every wait is a fixed settle rather than a condition, so these
 * durations bound how long the app's background work may take.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.base.SettingsPrefs;
import androidx.base.ShareRecordDao;
import androidx.base.wx0;
import androidx.fragment.app.DialogFragment;

import com.welsatra.cloudisk.tv.AppTestCase;
import com.welsatra.cloudisk.tv.R;
import com.welsatra.cloudisk.tv.quark.search.share.QuarkShareResourceDialog;
import com.welsatra.cloudisk.tv.receiver.SearchReceiver;
import com.welsatra.cloudisk.tv.ui.dialog.SaveResourceUpdateTipDialog;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import stubserver.Accounts;
import stubserver.Drive;

/**
 * The search screen: the drive's search (suggestions, results, history, the trending dialog), and
 * the resource search: the engines' crawlers against the replacement server's search sites, and
 * the saving of a hit's share.
 */
public class SearchActivityTest extends AppTestCase {

    /** From a disk's home: the search button, with the resource tab chosen. */
    private SearchActivity openResourceSearch() {
        // Mode 1 is stored before any press, so the screen opens on the resource tab. The key path
        // depends on the home's starting focus: if it lands anywhere other than search, the cast
        // on return throws ClassCastException.
        SettingsPrefs.setSearchMode(1);
        host.press(KeyEvent.KEYCODE_DPAD_UP);
        host.press(KeyEvent.KEYCODE_DPAD_UP);
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.settle(Duration.ofSeconds(2));
        return (SearchActivity) host.current();
    }

    /** What the search broadcast asks for, as another app sends it. */
    private void search(String title) {
        // The query goes through the SearchReceiver action with its "title" extra, not through the
        // input box. The six seconds let the engines finish before the adapter is read.
        host.broadcast(new Intent(SearchReceiver.searchAction).putExtra("title", title));
        host.settle(Duration.ofSeconds(6));
    }

    /**
     * Joins each hit as type, name and source separated by spaces. Assertions compare against
     * these strings, and open's failure message lists them.
     */
    private static List<String> names(List<wx0> hits) {
        List<String> names = new ArrayList<>();
        for (wx0 hit : hits) {
            names.add(hit.getType() + " " + hit.getResourceName() + " " + hit.getSourceName());
        }
        return names;
    }

    /** Clicks the row of the first hit of that type and name. */
    private void open(SearchActivity search, int type, String name) {
        // Scans in adapter order, so when types and names repeat the first match wins. The scroll
        // and the 300 ms settle come first because a RecyclerView binds holders only for rows laid
        // out near the viewport; for an unbound row, findViewHolderForAdapterPosition returns
        // null.
        List<wx0> hits = search.resourceAdapter.getData();
        for (int i = 0; i < hits.size(); i++) {
            if (hits.get(i).getType() == type && name.equals(hits.get(i).getResourceName())) {
                search.resourceList.scrollToPosition(i);
                host.settle(Duration.ofMillis(300));
                search.resourceList.findViewHolderForAdapterPosition(i).itemView.performClick();
                host.settle(Duration.ofSeconds(4));
                return;
            }
        }
        // Reached only when no row matches, and the message lists every hit so the failing search
        // can be read off.
        throw new AssertionError(name + " not among " + names(hits));
    }

    /** In the open share dialog: into the top folder, the first two files checked, "转存选中". */
    private void saveTwoFiles(SearchActivity search) {
        // The dialog is fetched by its tag before the keys move focus, because its view is needed
        // for btnSave at the end. The first CENTER enters the top folder, then CENTER, DOWN,
        // CENTER check the first row and the one below it. The save button is clicked directly
        // instead of being reached by keys.
        DialogFragment dialog = (DialogFragment) search.getSupportFragmentManager().findFragmentByTag("shareResourceDialog");
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.settle(Duration.ofSeconds(2));
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.press(KeyEvent.KEYCODE_DPAD_DOWN);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        dialog.getDialog().findViewById(R.id.btnSave).performClick();
        host.settle(Duration.ofSeconds(6));
    }

    /**
     * Reads the server's drive rather than the screen, walking root, then 小白云盘资源, then the keyword
     * folder. Sorting with a null comparator uses natural String order, so the result does not
     * depend on listing order, e.g. the .mp4 name comes before the .srt one.
     */
    private List<String> savedFiles(String disk, String keyword) {
        Drive drive = server.state().drive(disk);
        Drive.Entry resources = child(drive, drive.rootId(), "小白云盘资源");
        Drive.Entry folder = child(drive, resources.id, keyword);
        List<String> names = new ArrayList<>();
        for (Drive.Entry entry : drive.list(folder.id)) {
            names.add(entry.name);
        }
        names.sort(null);
        return names;
    }

    /**
     * Looks only at direct children and returns the first exact name match. A missing entry fails
     * the test with an AssertionError instead of returning null.
     */
    private static Drive.Entry child(Drive drive, String folderId, String name) {
        for (Drive.Entry entry : drive.list(folderId)) {
            if (entry.name.equals(name)) {
                return entry;
            }
        }
        throw new AssertionError(name + " not in the drive");
    }

    @Test
    public void resourceSearchShowsHitsOfSeveralEngines() {
        signInToAliyun();
        SearchActivity search = openResourceSearch();

        search("山中岁月");
        Set<String> engines = new TreeSet<>();
        for (wx0 hit : search.resourceAdapter.getData()) {
            engines.add(hit.getSourceName());
        }
        // A TreeSet collapses repeated source names and keeps the failure message sorted. At least
        // five distinct sources must answer the query.
        assertTrue(engines.toString(), engines.size() >= 5);
        assertTrue(host.texts().contains("山中岁月 第一季"));

        // A query with no matches must leave the adapter empty, so the earlier hits are replaced,
        // not kept.
        search("没有这部片");
        assertEquals(0, search.resourceAdapter.getData().size());
    }

    @Test
    public void aPageHitOpensTheSharesItLinks() {
        signInToAliyun();
        SearchActivity search = openResourceSearch();
        search("山中岁月");

        // Opening the type-0 hit must fill the list with the type-1 hits that page links. Every
        // resulting share URL must begin with the Aliyun share prefix.
        open(search, 0, "剧集 网盘分享");
        List<String> hits = names(search.resourceAdapter.getData());
        assertTrue(hits.toString(), hits.contains("1 剧集 论坛 video") && hits.contains("1 山中岁月 第一季 论坛 video"));
        for (wx0 hit : search.resourceAdapter.getData()) {
            assertTrue(hit.getShareUrl(), hit.getShareUrl().startsWith("https://www.alipan.com/s/"));
        }
    }

    @Test
    public void anAliyunShareHitSavesTwoFilesToTheDrive() {
        signInToAliyun();
        SearchActivity search = openResourceSearch();
        search("山中岁月");

        // The type-1 hit is a share itself. Saving its first two files must create exactly those
        // two files in the Aliyun drive.
        open(search, 1, "山中岁月 第一季");
        saveTwoFiles(search);
        assertEquals(List.of("山中岁月.S01E01.mp4", "山中岁月.S01E01.srt"), savedFiles(Accounts.ALIYUN, "山中岁月"));
    }

    @Test
    public void aQuarkShareHitSavesTwoFilesToTheDrive() {
        signInToQuark();
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        SearchActivity search = openResourceSearch();
        search("山中岁月");

        open(search, 1, "山中岁月 第一季");
        saveTwoFiles(search);
        assertEquals(List.of("山中岁月.S01E01.mp4", "山中岁月.S01E01.srt"), savedFiles(Accounts.QUARK, "山中岁月"));

        // The dialog instance is read before it closes, so its shareCode can still be used
        // afterwards. After 保存到转存列表 and 关闭, ShareRecordDao must hold no record for that code.
        QuarkShareResourceDialog dialog = (QuarkShareResourceDialog) search.getSupportFragmentManager().findFragmentByTag("shareResourceDialog");
        click("保存到转存列表，以便下次追更");
        click("关闭");
        assertNull(ShareRecordDao.findByShareCode(dialog.shareCode));
    }

    @Test
    public void theQuarkSaveRecordsLeaveTheirLoadingView() {
        signInToQuark();
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        SearchActivity search = openResourceSearch();
        // The click opens the dialog tagged SaveResourceUpdateTipDialog. Its list must be VISIBLE
        // after two seconds, meaning the loading view has given way.
        search.findViewById(R.id.tvResourceUpdateCheck).performClick();
        host.settle(Duration.ofSeconds(2));
        SaveResourceUpdateTipDialog records = (SaveResourceUpdateTipDialog) search.getSupportFragmentManager().findFragmentByTag("SaveResourceUpdateTipDialog");
        assertEquals(View.VISIBLE, records.recyclerView.getVisibility());
    }

    @Test
    public void suggestsFromTheDriveFindsAndKeepsTheWordInHistory() {
        signInToAliyun();
        host.current().findViewById(R.id.ivSearch).performClick();
        host.settle(Duration.ofSeconds(2));
        assertTrue(String.valueOf(host.current()), host.current() instanceof SearchActivity);
        // The letters are clicked by their text. The suggestions must then include both episodes
        // whose names contain S01.
        click("S");
        click("0");
        click("1");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("山中岁月.S01E01", "山中岁月.S01E02")));
        click("山中岁月.S01E01");
        // Picking a suggestion must show the file with its path from the drive root.
        assertTrue(host.texts().toString(), host.texts().contains("剧集/山中岁月 第一季/山中岁月.S01E01.mp4"));

        // Two BACKs return to the home. Reopening search must show the word kept in history, and
        // 清空历史 must both toast and remove it.
        host.press(KeyEvent.KEYCODE_BACK);
        host.press(KeyEvent.KEYCODE_BACK);
        host.current().findViewById(R.id.ivSearch).performClick();
        host.settle(Duration.ofSeconds(2));
        assertTrue(host.texts().toString(), host.texts().contains("山中岁月.S01E01"));
        click("清空历史");
        assertTrue(host.toasts().contains("历史已清空"));
        assertFalse(host.texts().contains("山中岁月.S01E01"));
        click("\uD83D\uDD25热搜");
        // The trending dialog must list root folder names as well as 星空之旅 and 山中岁月 第一季 from the
        // drive.
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("电影", "剧集", "星空之旅", "山中岁月 第一季")));
    }
}
