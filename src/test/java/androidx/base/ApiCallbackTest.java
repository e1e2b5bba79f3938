/*
 * Checks that a sign-in is asked for only when the server refuses the session. A refused request
 * for a missing file records no event, while a web-API call after a server restart records exactly
 * one event, of type 34.
 */
package androidx.base;

import static org.junit.Assert.assertEquals;

import com.welsatra.cloudisk.tv.AppTestCase;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetFileResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ApiCallbackTest extends AppTestCase {
    private final List<Integer> signInEvents = new ArrayList<>();

    @Subscribe
    public void onEvent(AppEventBus event) {
        // Only types 3 and 34 are recorded; other events are ignored.
        if (event.type == 3 || event.type == 34) {
            signInEvents.add(event.type);
        }
    }

    @Test
    public void onlyARefusedSessionAsksForASignInAndTheWebApiForThePassportOne() throws IOException {
        signInToAliyun();
        // Registers after signInToAliyun, so events posted during that sign-in are not recorded.
        EventBus.getDefault().register(this);
        try {
            // Refused for a file that is not there, not for the session.
            ApiCallback.getInstance().getFile(DiskManager.getDefaultDriveId(), "missing", new JsonCallback<GetFileResp>() {
            });
            // Lets the asynchronous callback and any event it posts run before the assertion.
            host.settle(Duration.ofSeconds(1));
            assertEquals(Collections.emptyList(), signInEvents);

            // A restarted server knows the session no more.
            server.stop();
            // Restarts on the same port, taken from the property after its last colon:
            // "localhost:8080" gives 8080.
            server.start(Integer.parseInt(System.getProperty("cloudisk.server").replaceAll(".*:", "")));
            ApiCallback.getInstance().getSavedShares(null, new JsonCallback<Object>() {
            });
            host.settle(Duration.ofSeconds(1));
            assertEquals(Arrays.asList(34), signInEvents);
        } finally {
            // Unregisters even on failure, so this subscriber doesn't outlive the test.
            EventBus.getDefault().unregister(this);
        }
    }
}
