package androidx.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The resource-search crawler hub: asks every engine of {@link yz0} for a keyword at the same
 * time, and opens a hit that is a page of further hits. One run at a time; the callbacks come on
 * the hub's worker threads.
 * <p>
 * An engine answers {@code GET <url>?keyword=<keyword>} (a page: {@code GET <shareUrl>?keyword=..})
 * with {@code {"code":0,"data":[<hit>]}}, a hit being a {@link ShareResource} in JSON. Hits whose
 * name holds a blocked word ({@link NameFilter}) and hits marked invalid are dropped.
 */
public class jx0 {
    private static final jx0 INSTANCE = new jx0();
    private static final Type REPLY = new TypeToken<Reply>() {
    }.getType();

    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Gson gson = new Gson();
    private final List<Call> calls = new ArrayList<>();
    /** Tasks of the current run still working; 0 when idle. */
    private final AtomicInteger running = new AtomicInteger();
    private volatile boolean stopped;

    /** getInstance */
    public static jx0 d() {
        return INSTANCE;
    }

    /** Told the hits of one engine (a) and, once every engine answered, all hits (b). */
    public interface c {
        /** One engine finished, with its hits (may be empty). */
        void a(List<wx0> list);

        /** Every engine finished, with all hits. */
        void b(List<wx0> list);
    }

    /** isIdle: no search or page load is running. */
    public boolean e() {
        return running.get() == 0;
    }

    /**
     * search: asks every engine for the keyword. Returns false (and does nothing) while another
     * run is going or when no engine is configured.
     */
    public boolean f(String keyword, c callback) {
        List<hs0.a> sources = yz0.a();
        if (sources == null || sources.isEmpty() || !running.compareAndSet(0, sources.size())) {
            return false;
        }
        stopped = false;
        final List<wx0> all = Collections.synchronizedList(new ArrayList<>());
        for (int i = 0; i < sources.size(); i++) {
            final hs0.a source = sources.get(i);
            final int order = i;
            executor.execute(() -> {
                List<wx0> hits = fetch(source.getUrl(), keyword);
                for (wx0 hit : hits) {
                    hit.setOrder(order);
                    if (TextUtils.isEmpty(hit.getSourceName())) {
                        hit.setSourceName(source.getName());
                    }
                }
                all.addAll(hits);
                finish(hits, all, callback);
            });
        }
        return true;
    }

    /**
     * load: opens a hit that is a page of hits (type 0). The page's hits are stored on nothing
     * here; the caller keeps them. Returns false while another run is going.
     */
    public boolean c(final wx0 item, final c callback) {
        if (!running.compareAndSet(0, 1)) {
            return false;
        }
        stopped = false;
        item.setReading(true);
        executor.execute(() -> {
            List<wx0> hits = fetch(item.getShareUrl(), item.getKeywordName());
            for (wx0 hit : hits) {
                hit.setOrder(item.getOrder());
                if (TextUtils.isEmpty(hit.getSourceName())) {
                    hit.setSourceName(item.getSourceName());
                }
            }
            item.setReading(false);
            finish(hits, hits, callback);
        });
        return true;
    }

    /**
     * setStopped: with true, the running search is abandoned: its requests are cancelled and
     * nothing more is reported. The next run starts afresh.
     */
    public void g(boolean stop) {
        stopped = stop;
        if (stop) {
            synchronized (calls) {
                for (Call call : calls) {
                    call.cancel();
                }
                calls.clear();
            }
        }
    }

    private void finish(List<wx0> hits, List<wx0> all, c callback) {
        boolean last = running.decrementAndGet() == 0;
        if (stopped) {
            return;
        }
        callback.a(hits);
        if (last) {
            List<wx0> result;
            synchronized (all) {
                result = new ArrayList<>(all);
            }
            callback.b(result);
        }
    }

    /** The hits one address gives for the keyword; none on any failure. */
    private List<wx0> fetch(String url, String keyword) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null || stopped) {
            return new ArrayList<>();
        }
        if (!TextUtils.isEmpty(keyword)) {
            httpUrl = httpUrl.newBuilder().addQueryParameter("keyword", keyword).build();
        }
        OkHttpClient client = HttpClientManager.getInstance().getClient().newBuilder()
                .callTimeout(yz0.b(), TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(new Request.Builder().url(httpUrl).build());
        synchronized (calls) {
            calls.add(call);
        }
        List<wx0> hits = new ArrayList<>();
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                LogUtil.warn("资源搜索失败: %s HTTP %d", httpUrl.host(), response.code());
                return hits;
            }
            Reply reply = gson.fromJson(body.string(), REPLY);
            if (reply == null || reply.code != 0 || reply.data == null) {
                return hits;
            }
            for (wx0 hit : reply.data) {
                if (hit == null || !hit.isValid() || NameFilter.isBlocked(hit.getResourceName())) {
                    continue;
                }
                if (TextUtils.isEmpty(hit.getKeywordName())) {
                    hit.setKeywordName(keyword);
                }
                hits.add(hit);
            }
        } catch (IOException | RuntimeException e) {
            LogUtil.warn("资源搜索出错: %s %s", httpUrl.host(), e);
        } finally {
            synchronized (calls) {
                calls.remove(call);
            }
        }
        return hits;
    }

    /** An engine's answer. */
    private static class Reply {
        int code;
        List<wx0> data;
    }
}
