/*
 * Sends the search broadcast with a title extra to a signed-in Aliyun app, then checks the texts
 * on screen for a matching result. The first test also checks that the search activity is current.
 * The second test calls yz0.c(null, null) and sets search mode 1 before signing in, and waits five
 * seconds instead of three.
 */
package com.welsatra.cloudisk.tv.receiver;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.base.SettingsPrefs;
import androidx.base.yz0;

import com.welsatra.cloudisk.tv.AppTestCase;
import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.SearchActivity;

import org.junit.Test;

import java.time.Duration;

public class SearchReceiverTest extends AppTestCase {

    @Test
    public void theSearchBroadcastOpensTheSearchWithItsTitle() {
        signInToAliyun();
        host.broadcast(new Intent(SearchReceiver.searchAction).putExtra("title", "星空"));
        host.settle(Duration.ofSeconds(3));

        assertTrue(host.current() instanceof SearchActivity);
        assertTrue(host.texts().toString(), host.texts().contains("星空之旅.mp4"));
    }

    @Test
    public void aResourceSearchInANewProcessWaitsForTheEngines() {
        yz0.c(null, null);
        SettingsPrefs.setSearchMode(1);
        signInToAliyun();
        host.broadcast(new Intent(SearchReceiver.searchAction).putExtra("title", "山中岁月"));
        host.settle(Duration.ofSeconds(5));

        assertTrue(host.texts().toString(), host.texts().contains("山中岁月 第一季"));
    }
}
