package androidx.base;

import com.google.gson.JsonObject;

/**
 * The search calls of the app's own server (see {@link AppServer}): hot words, trending topics,
 * the resource-search configuration, and the reports of what was searched and what a share held.
 */
public class e2 {
    private static final e2 INSTANCE = new e2();

    /** getInstance */
    public static e2 f() {
        return INSTANCE;
    }

    /** Callback under this name: {@code a} the error path, {@code b} the success path. */
    public abstract static class s<T> extends b1.h0<T> {
    }

    /** Hot words: {@code GET /search/hotWords} answers {@link i90}. */
    public void i(AbsCallback<i90> callback) {
        AppServer.<i90>get("/search/hotWords").execute(callback);
    }

    /** Trending topics by category: {@code GET /search/hotspot} answers {@link f50}. */
    public void j(AbsCallback<f50> callback) {
        AppServer.<f50>get("/search/hotspot").execute(callback);
    }

    /** Reports a keyword searched in the resource search: {@code POST /search/keyword}. */
    public void p(String keyword) {
        JsonObject body = new JsonObject();
        body.addProperty("keyword", keyword);
        body.addProperty("deviceId", AppServer.getDeviceId());
        DiskInfo disk = DiskManager.getCurrentDisk();
        body.addProperty("diskType", disk == null ? 0 : disk.getDiskType());
        AppServer.<String>postJson("/search/keyword", body.toString()).execute(new Report<>());
    }

    /** Reports what a share of a search held; see {@link ReportManager#report}. */
    public void q(l90 report) {
        ReportManager.getInstance().report(report);
    }

    /** The resource-search configuration: {@code GET /search/config} answers {@link hs0}. */
    public void r(AbsCallback<hs0> callback) {
        AppServer.<hs0>get("/search/config").execute(callback);
    }

    /** The callback of a report: the answer is not used, a failure is only logged. */
    static class Report<T> extends JsonCallback<T> {
    }
}
