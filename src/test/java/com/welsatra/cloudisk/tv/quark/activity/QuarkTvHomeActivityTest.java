/*
 * Exercises the Quark home against the stub server's drive for the Quark account: opening a folder
 * and going back, where the resource folder is placed, and item-menu operations from creating a
 * folder through emptying the recycle bin. Each test signs in first. The helpers read names from
 * the top fragment's item list, so the assertions compare file names. The drive's root path lets a
 * test check that an operation reached the server's files.
 */
package com.welsatra.cloudisk.tv.quark.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.base.FileListResponse;
import androidx.base.PlayerController;

import com.welsatra.cloudisk.tv.AppTestCase;
import com.welsatra.cloudisk.tv.R;
import com.welsatra.cloudisk.tv.quark.fragment.QuarkCloudDiskFragment;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Accounts;

/** The Quark home: browsing, and the file operations of the item menu. */
public class QuarkTvHomeActivityTest extends AppTestCase {
    /**
     * Root directory of the stub server's Quark drive; the tests write into it and check it, and
     * its sibling named after it plus "-trash" receives deleted items.
     */
    private Path drive;

    @Before
    public void signIn() {
        drive = server.state().drive(Accounts.QUARK).root();
        signInToQuark();
        // The notice that the account is no member (once a process) closes with the back key.
        if (PlayerController.isShowing()) {
            host.press(KeyEvent.KEYCODE_BACK);
        }
    }

    private QuarkCloudDiskFragment top() {
        return ((QuarkTvHomeActivity) host.current()).getTopFragment();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (FileListResponse.Data.FileItem item : top().getItemList()) {
            names.add(item.getFileName());
        }
        return names;
    }

    /**
     * Opens the item menu of the row with this exact name, waits a second for the menu, then
     * clicks the action label; a name not listed gives index -1, which is passed to showItemMenu.
     */
    private void menu(String name, String action) {
        top().showItemMenu(names().indexOf(name));
        host.settle(Duration.ofSeconds(1));
        click(action);
    }

    @Test
    public void opensAFolderAndGoesBack() {
        top().handleItemClick(top().getItemList().get(names().indexOf("音乐")));
        host.settle(Duration.ofSeconds(2));
        assertEquals(List.of("轻音乐", "晨曲.mp3"), names());
        host.press(KeyEvent.KEYCODE_BACK);
        assertTrue(names().toString(), names().containsAll(List.of("电影", "音乐", "欢迎.txt")));
    }

    @Test
    public void theResourceFolderComesFirstOnTheHome() throws Exception {
        Files.createDirectory(drive.resolve("小白云盘资源"));
        // Dating the folder to the epoch makes it the oldest entry, so its being first after the
        // refresh does not come from a newest-first order.
        Files.setLastModifiedTime(drive.resolve("小白云盘资源"), FileTime.fromMillis(0));
        menu("欢迎.txt", "刷新");
        host.settle(Duration.ofSeconds(1));
        assertEquals(names().toString(), "小白云盘资源", names().get(0));
    }

    @Test
    public void createsRenamesDeletesAndEmptiesTheRecycleBin() {
        menu("欢迎.txt", "创建文件夹");
        input("新建", "确定");
        assertTrue(names().toString(), names().contains("新建"));
        menu("新建", "重命名");
        input("改名", "确定");
        assertTrue(names().toString(), names().contains("改名") && !names().contains("新建"));
        assertTrue(Files.isDirectory(drive.resolve("改名")));

        // Item count before the delete; the counter text must then end with "/" and one less, e.g.
        // 5 items before give "/4".
        int total = names().size();
        menu("改名", "删除到回收站");
        click("删除");
        assertFalse(names().contains("改名"));
        assertFalse(Files.exists(drive.resolve("改名")));
        String count = ((TextView) host.current().findViewById(R.id.tvItemNum)).getText().toString();
        assertTrue(count, count.endsWith("/" + (total - 1)));
        File trash = drive.resolveSibling(drive.getFileName() + "-trash").toFile();
        assertEquals(1, trash.list().length);

        menu("欢迎.txt", "清空回收站");
        click("确定");
        assertEquals(0, trash.list().length);
    }
}
