/*
 * Checks the watch-history screen in its two modes, chosen by setCloudSync before it opens. In the
 * first, local records are written through PathUtil; in the second, a cloud record is sent to the
 * server through ApiCallback. video finds a file's entry anywhere in the Aliyun drive, so records
 * carry its real ids. openHistory opens the screen from the home and fails unless it is showing.
 */
package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.base.ApiCallback;
import androidx.base.PathUtil;
import androidx.base.SettingsPrefs;
import androidx.base.JsonCallback;

import com.welsatra.cloudisk.tv.AppTestCase;
import com.welsatra.cloudisk.tv.R;
import com.welsatra.cloudisk.tv.aliyun.request.VideoUpdateReq;
import com.welsatra.cloudisk.tv.bean.VideoItem;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.List;

import stubserver.Accounts;
import stubserver.Drive;

/** The watch history: local records deleted and cleared; cloud records shown, and kept from both. */
public class VideoHistoryActivityTest extends AppTestCase {

    @Before
    public void signIn() {
        signInToAliyun();
    }

    private Drive.Entry video(String name) {
        // walk(null) lists the whole drive. get throws NoSuchElementException when no entry has
        // that name.
        return server.state().drive(Accounts.ALIYUN).walk(null).stream().filter(e -> e.name.equals(name)).findFirst().get();
    }

    private void openHistory() {
        host.current().findViewById(R.id.ivHistory).performClick();
        host.settle(Duration.ofSeconds(3));
        assertTrue(String.valueOf(host.current()), host.current() instanceof VideoHistoryActivity);
    }

    @Test
    public void localRecordsAreDeletedOneByOneAndCleared() {
        SettingsPrefs.setCloudSync(false);
        for (String name : List.of("星空之旅.mp4", "山中岁月.S01E01.mp4")) {
            Drive.Entry entry = video(name);
            VideoItem item = new VideoItem();
            // Each record takes the default drive id and the entry's own file and parent ids, so
            // it points at a real file.
            item.setDriveId(ApiCallback.getInstance().getDefaultDriveId());
            item.setFileId(entry.id);
            item.setParentFileId(entry.parentId);
            item.setName(name);
            PathUtil.saveProgress(item, 4000, 1000);
        }
        openHistory();
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("星空之旅.mp4", "山中岁月.S01E01.mp4")));
        // MENU deletes one of the two local records, leaving one. The clear button must then toast
        // and empty the table.
        host.press(KeyEvent.KEYCODE_MENU);
        assertEquals(1, PathUtil.queryAll().size());
        host.current().findViewById(R.id.btnClearHistory).performClick();
        host.settle(Duration.ofSeconds(1));
        assertTrue(host.toasts().contains("清空播放历史成功"));
        assertTrue(PathUtil.queryAll().isEmpty());
    }

    @Test
    public void cloudRecordsAreShownAndNeitherDeletedNorCleared() {
        SettingsPrefs.setCloudSync(true);
        Drive.Entry entry = video("星空之旅.mp4");
        VideoUpdateReq record = new VideoUpdateReq();
        record.setDriveId(ApiCallback.getInstance().getDefaultDriveId());
        record.setFileId(entry.id);
        record.setName(entry.name);
        record.setDuration(4);
        // The empty JsonCallback ignores the reply. The settled second lets the record reach the
        // server before the history loads.
        ApiCallback.getInstance().updateVideoRecord(record, new JsonCallback<Object>() {
        });
        host.settle(Duration.ofSeconds(1));
        openHistory();
        assertTrue(host.texts().toString(), host.texts().contains("星空之旅.mp4"));
        // MENU and the clear button must both be refused for a cloud record. The toasts must be
        // exactly those two refusals, in that order.
        host.press(KeyEvent.KEYCODE_MENU);
        host.current().findViewById(R.id.btnClearHistory).performClick();
        host.settle(Duration.ofSeconds(1));
        assertEquals(List.of("不能删除云同步记录", "不能清空云同步记录"), host.toasts());
    }
}
