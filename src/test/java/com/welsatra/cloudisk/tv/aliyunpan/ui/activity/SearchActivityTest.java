package com.welsatra.cloudisk.tv.aliyunpan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.base.SettingsPrefs;
import androidx.base.wx0;

import com.welsatra.cloudisk.tv.AppTestCase;

import org.junit.Test;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

public class SearchActivityTest extends AppTestCase {

    /** From the Aliyun home: the search button. */
    private SearchActivity openSearch() {
        host.press(KeyEvent.KEYCODE_DPAD_UP);
        host.press(KeyEvent.KEYCODE_DPAD_UP);
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.settle(Duration.ofSeconds(2));
        return (SearchActivity) host.current();
    }

    private void search(String title) {
        host.broadcast(new Intent("android.content.movie.search.Action").putExtra("title", title));
        host.settle(Duration.ofSeconds(8));
    }

    @Test
    public void resourceSearchShowsHitsOfSeveralEngines() {
        signInToAliyun();
        SettingsPrefs.setSearchMode(1);
        SearchActivity search = openSearch();
        search("山中岁月");
        Set<String> engines = new TreeSet<>();
        for (wx0 hit : search.resourceAdapter.getData()) {
            System.out.println("HIT " + hit + " " + hit.getSourceName());
            engines.add(hit.getSourceName());
        }
        System.out.println(host.texts());
        assertTrue(engines.toString(), engines.size() >= 3);
    }
}
