package androidx.base;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Reports to the app's server what a share found by the resource search held:
 * {@code POST /search/report} with the {@link SearchEvent} as JSON (type, shareCode, parentId,
 * sharePass, status, keyword, fileNum, maxFileSize) plus the device id.
 */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    private final Gson gson = new Gson();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void report(SearchEvent event) {
        JsonObject body = gson.toJsonTree(event).getAsJsonObject();
        body.addProperty("deviceId", AppServer.getDeviceId());
        AppServer.<String>postJson("/search/report", body.toString()).execute(new e2.Report<>());
    }
}
