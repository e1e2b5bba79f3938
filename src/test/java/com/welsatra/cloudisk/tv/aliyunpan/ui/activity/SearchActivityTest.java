package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.welsatra.cloudisk.tv.AppTestCase;
import com.welsatra.cloudisk.tv.R;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

/** Search of the drive from the Aliyun home: suggestions, results, history and the trending dialog. */
public class SearchActivityTest extends AppTestCase {

    @Test
    public void suggestsFromTheDriveFindsAndKeepsTheWordInHistory() {
        signInToAliyun();
        host.current().findViewById(R.id.ivSearch).performClick();
        host.settle(Duration.ofSeconds(2));
        assertTrue(String.valueOf(host.current()), host.current() instanceof SearchActivity);
        click("S");
        click("0");
        click("1");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("山中岁月.S01E01", "山中岁月.S01E02")));
        click("山中岁月.S01E01");
        assertTrue(host.texts().toString(), host.texts().contains("剧集/山中岁月 第一季/山中岁月.S01E01.mp4"));

        host.press(KeyEvent.KEYCODE_BACK);
        host.press(KeyEvent.KEYCODE_BACK);
        host.current().findViewById(R.id.ivSearch).performClick();
        host.settle(Duration.ofSeconds(2));
        assertTrue(host.texts().toString(), host.texts().contains("山中岁月.S01E01"));
        click("清空历史");
        assertTrue(host.toasts().contains("历史已清空"));
        assertFalse(host.texts().contains("山中岁月.S01E01"));
        click("\uD83D\uDD25热搜");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("电影", "剧集", "星空之旅", "山中岁月 第一季")));
    }
}
