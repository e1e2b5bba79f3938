package com.welsatra.cloudisk.tv.receiver;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
}
