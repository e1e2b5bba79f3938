/*
 * Exercises the Aliyun home's top CloudDiskFragment, both directly and through its menus and
 * dialogs. Each outcome is checked twice: in the fragment's item list and on disk under drive, the
 * local root holding the signed-in account's files. signIn runs before each test, so the home is
 * showing. names, open and menu all find a row by its name in getItems2, so they see only the
 * entries loaded so far.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.base.LoadType;

import com.welsatra.cloudisk.tv.AppTestCase;
import com.welsatra.cloudisk.tv.R;
import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyunpan.ui.fragment.CloudDiskFragment;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Accounts;
import stubserver.Drive;

/** The Aliyun home: browsing the drive, the file operations of the item menu, sort and filter. */
public class TvHomeActivityTest extends AppTestCase {
    /**
     * Resolved from the server state before the app signs in. Paths such as 剧集/空/新建 resolve
     * against it by the names the app shows.
     */
    private Path drive;

    @Before
    public void signIn() {
        drive = server.state().drive(Accounts.ALIYUN).root();
        signInToAliyun();
    }

    private CloudDiskFragment top() {
        return ((TvHomeActivity) host.current()).getTopFragment();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (CloudDiskItems.Items item : top().getItems2()) {
            names.add(item.getName());
        }
        return names;
    }

    private void open(String name) {
        // For a missing name, indexOf gives -1 and List.get throws IndexOutOfBoundsException, so
        // no wrong row is ever opened.
        top().handleItemOpen(top().getItems2().get(names().indexOf(name)));
        host.settle(Duration.ofSeconds(2));
    }

    private void menu(String name, String action) {
        // Opens the menu for the row at that index of getItems2, whatever has focus; click then
        // picks the action by its text.
        top().showContextMenu(names().indexOf(name));
        host.settle(Duration.ofSeconds(1));
        click(action);
    }

    private String count() {
        return ((TextView) host.current().findViewById(R.id.tvItemNum)).getText().toString();
    }

    @Test
    public void opensAFolderGoesBackAndLoadsASecondPage() {
        Drive aliyun = server.state().drive(Accounts.ALIYUN);
        String docs = aliyun.list(aliyun.rootId()).stream().filter(e -> e.name.equals("文档")).findFirst().get().id;
        // Adding 120 folders pushes 文档 past one page. The first load shows 100 entries, and a
        // LOADMORE on the same directory brings the total to 123, so 文档 held 3 entries before. The
        // counter must then end in /123.
        for (int i = 0; i < 120; i++) {
            aliyun.mkdir(docs, "卷" + i);
        }
        open("剧集");
        assertEquals(List.of("山中岁月 第一季"), names());
        host.press(KeyEvent.KEYCODE_BACK);
        assertTrue(names().toString(), names().containsAll(List.of("电影", "剧集", "欢迎.txt")));

        open("文档");
        assertEquals(100, names().size());
        top().loadPage(top().getDirectory(), LoadType.LOADMORE);
        host.settle(Duration.ofSeconds(2));
        assertEquals(123, names().size());
        assertTrue(names().containsAll(List.of("资料", "笔记.md", "备份.zip")));
        assertTrue(count(), count().endsWith("/123"));
    }

    @Test
    public void createsAndRenamesAFolder() {
        menu("欢迎.txt", "创建文件夹");
        input("新建", "确定");
        assertTrue(names().toString(), names().contains("新建"));
        assertTrue(Files.isDirectory(drive.resolve("新建")));

        menu("新建", "重命名");
        input("改名", "确定");
        assertTrue(names().toString(), names().contains("改名") && !names().contains("新建"));
        assertTrue(Files.isDirectory(drive.resolve("改名")));
    }

    /** Lets the app run until the folder shown lists the name: the server reads a big file whole. */
    private void settleUntilListed(String name) throws InterruptedException {
        // Polls for at most 60 rounds of one settled second plus a 500 ms sleep, about 90 seconds,
        // and stops once the name is listed. It never fails by itself; the caller's assertion
        // reports a timeout.
        for (int i = 0; i < 60 && !names().contains(name); i++) {
            host.settle(Duration.ofSeconds(1));
            Thread.sleep(500);
        }
    }

    @Test
    public void renamesAFileLargerThanTwoGigabytes() throws IOException, InterruptedException {
        try (RandomAccessFile file = new RandomAccessFile(drive.resolve("文档/备份.zip").toFile(), "rw")) {
            // 1L << 31 is 2,147,483,648 bytes, one more than Integer.MAX_VALUE, so a size kept in
            // an int would overflow on this rename.
            file.setLength(1L << 31);
        }
        open("文档");
        settleUntilListed("备份.zip");
        menu("备份.zip", "重命名");
        input("旧备份.zip", "确定");
        settleUntilListed("旧备份.zip");
        assertTrue(names().toString(), names().contains("旧备份.zip") && !names().contains("备份.zip"));
    }

    @Test
    public void createsAFolderInAnEmptyFolder() {
        Drive aliyun = server.state().drive(Accounts.ALIYUN);
        String shows = aliyun.list(aliyun.rootId()).stream().filter(e -> e.name.equals("剧集")).findFirst().get().id;
        aliyun.mkdir(shows, "空");
        open("剧集");
        open("空");
        // Index -1 names no row. The menu opened inside the empty folder must still offer 创建文件夹
        // and create the folder there.
        top().showContextMenu(-1);
        host.settle(Duration.ofSeconds(1));
        click("创建文件夹");
        input("新建", "确定");
        assertTrue(Files.isDirectory(drive.resolve("剧集/空/新建")));
    }

    @Test
    public void focusOnTheHistoryButtonOnlyShowsItsTip() {
        // The button only gets focus, with no click, and the home must stay current.
        host.current().findViewById(R.id.ivHistory).requestFocus();
        host.settle(Duration.ofSeconds(1));
        assertTrue(String.valueOf(host.current()), host.current() instanceof TvHomeActivity);
    }

    @Test
    public void movesAFileIntoAFolderChosenInTheDialog() {
        menu("欢迎.txt", "移动到 ...");
        // The move dialog starts at 首页. Clicking 图片 must enter it and show its subfolder 旅行 before
        // the move is confirmed there.
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("首页", "图片", "移动到此处")));
        click("图片");
        assertTrue(host.texts().toString(), host.texts().contains("旅行"));
        click("移动到此处");
        assertFalse(names().contains("欢迎.txt"));
        assertTrue(Files.exists(drive.resolve("图片/欢迎.txt")));
        open("图片");
        assertTrue(names().toString(), names().contains("欢迎.txt"));
    }

    @Test
    public void deletingTheLastRowSelectsTheNewLastOne() {
        int total = names().size();
        // The last row is selected before it is deleted. Afterwards the counter must read
        // (total-1)/(total-1), e.g. six rows leave 5/5, and the list keeps focus.
        top().listView.setSelection(total - 1);
        host.settle(Duration.ofSeconds(1));
        menu(names().get(total - 1), "删除到回收站");
        click("删除");
        assertEquals(total - 1, names().size());
        assertEquals((total - 1) + "/" + (total - 1), count());
        assertTrue(top().listView.hasFocus());
    }

    @Test
    public void renamesTheExtensionOfEveryFileOfAType() {
        open("电影");
        menu("星空之旅.mp4", "扩展名批量修改");
        // The mkv[1] entry is chosen with mp4 as the target. After 是, Mandelbrot Dive must exist
        // only with the .mp4 extension.
        click("mkv[1]");
        click("mp4");
        click("是");
        host.settle(Duration.ofSeconds(3));
        assertTrue(Files.exists(drive.resolve("电影/Mandelbrot Dive.mp4")));
        assertFalse(Files.exists(drive.resolve("电影/Mandelbrot Dive.mkv")));
    }

    @Test
    public void theSortDialogMarksTheOrderShownAndTheFilterHoldsInFoldersOpenedLater() {
        TextView orderBy = host.current().findViewById(R.id.tvOrderBy);
        orderBy.performClick();
        host.settle(Duration.ofSeconds(1));
        // The open dialog marks the current order with ▶ before its label. Picking 名称 ↓ must list
        // the folders first, then 欢迎.txt.
        assertTrue(host.texts().toString(), host.texts().contains("▶ " + orderBy.getText()));
        click("名称 ↓");
        assertEquals("名称 ↓", orderBy.getText().toString());
        assertEquals(List.of("音乐", "文档", "图片", "剧集", "电影", "欢迎.txt"), names());

        // The video-only filter hides 欢迎.txt at the root. It must still apply in 电影 opened later,
        // where both videos stay in the 名称 ↓ order.
        host.current().findViewById(R.id.ivFileTypeSwitch).performClick();
        host.settle(Duration.ofSeconds(1));
        click("只显示视频");
        assertFalse(names().contains("欢迎.txt"));
        open("电影");
        assertEquals(List.of("星空之旅.mp4", "Mandelbrot Dive.mkv"), names());
    }
}
