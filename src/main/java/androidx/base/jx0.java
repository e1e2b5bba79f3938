package androidx.base;

import android.text.TextUtils;

import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.alipansou.AlipansouResourceCrawler;
import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.alipaper.AliPaperResourceCrawler;
import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.mysite.MySiteResourceCrawler;
import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.mysite.WpxzSiteResourceCrawler;
import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.mysite.YunpanShareSiteResourceCrawler;
import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.official.OfficialResourceCrawler;
import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.pansearch.PanSearchResourceCrawler;
import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.quark.CloudpanResourceCrawler;
import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.quark.QkpansoResourceCrawler;
import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.quark.QuarkSoResourceCrawler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * The resource-search crawler hub: creates the crawler of every engine of {@link yz0} and runs
 * their searches for a keyword at the same time, each within the engine's time limit; opens a hit
 * that is a page of further hits with the expand of the crawler that found it. One run at a time;
 * the callbacks come on the hub's worker threads. Hits whose name holds a blocked word
 * ({@link NameFilter}) and hits found invalid are dropped.
 */
public class jx0 {
    private static final jx0 INSTANCE = new jx0();
    /** The crawlers by the name the server's configuration gives them. */
    private static final Map<String, Function<SearchConfig, BaseCrawler>> CRAWLERS = new HashMap<>();

    static {
        CRAWLERS.put("official", OfficialResourceCrawler::new);
        CRAWLERS.put("alipaper", AliPaperResourceCrawler::new);
        CRAWLERS.put("alipansou", AlipansouResourceCrawler::new);
        CRAWLERS.put("mysite", MySiteResourceCrawler::new);
        CRAWLERS.put("wpxz", WpxzSiteResourceCrawler::new);
        CRAWLERS.put("yunpanshare", YunpanShareSiteResourceCrawler::new);
        CRAWLERS.put("pansearch", PanSearchResourceCrawler::new);
        CRAWLERS.put("cloudpan", CloudpanResourceCrawler::new);
        CRAWLERS.put("qkpanso", QkpansoResourceCrawler::new);
        CRAWLERS.put("quarkso", QuarkSoResourceCrawler::new);
    }

    private final ExecutorService executor = Executors.newCachedThreadPool();
    /** The crawlers of the last search, in the engines' order: a hit's order names its crawler. */
    private volatile List<BaseCrawler> crawlers = Collections.emptyList();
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
     * search: runs every engine's crawler for the keyword. Returns false (and does nothing) while
     * another run is going or when no engine is configured.
     */
    public boolean f(String keyword, c callback) {
        List<hs0.a> sources = yz0.a();
        if (sources == null || sources.isEmpty() || !running.compareAndSet(0, sources.size())) {
            return false;
        }
        stopped = false;
        List<BaseCrawler> created = new ArrayList<>();
        for (hs0.a source : sources) {
            created.add(create(source));
        }
        crawlers = created;
        final List<wx0> all = Collections.synchronizedList(new ArrayList<>());
        for (int i = 0; i < created.size(); i++) {
            final BaseCrawler crawler = created.get(i);
            final int order = i;
            executor.execute(() -> {
                List<wx0> hits = crawler == null ? new ArrayList<>() : run(() -> crawler.search(keyword), keyword);
                for (wx0 hit : hits) {
                    hit.setOrder(order);
                }
                all.addAll(hits);
                finish(hits, all, callback);
            });
        }
        return true;
    }

    /**
     * load: opens a hit that is a page of hits (type 0) with its crawler's expand. The page's hits
     * are stored on nothing here; the caller keeps them. Returns false while another run is going.
     */
    public boolean c(final wx0 item, final c callback) {
        if (!running.compareAndSet(0, 1)) {
            return false;
        }
        stopped = false;
        List<BaseCrawler> list = crawlers;
        final BaseCrawler crawler = item.getOrder() >= 0 && item.getOrder() < list.size() ? list.get(item.getOrder()) : null;
        item.setReading(true);
        executor.execute(() -> {
            List<wx0> hits = crawler == null || !(item instanceof SearchResult) ? new ArrayList<>()
                    : run(() -> crawler.expand((SearchResult) item), item.getKeywordName());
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
     * setStopped: with true, the running search is abandoned: the crawlers' requests are cancelled
     * and nothing more is reported. The next run starts afresh.
     */
    public void g(boolean stop) {
        stopped = stop;
        if (stop) {
            BaseCrawler.cancelAll();
        }
    }

    /** The engine's crawler, or null when the configuration names none that the app has. */
    private static BaseCrawler create(hs0.a source) {
        Function<SearchConfig, BaseCrawler> factory = CRAWLERS.get(source.getCrawler());
        if (factory == null) {
            LogUtil.warn("未知的资源搜索引擎: %s %s", source.getSourceName(), source.getCrawler());
            return null;
        }
        return factory.apply(source);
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

    /**
     * The hits a crawler's search or expand gives within the engine's time limit, less the blocked
     * and invalid ones; none when it fails or runs out of time.
     */
    private List<wx0> run(Callable<List<SearchResult>> work, String keyword) {
        List<wx0> hits = new ArrayList<>();
        if (stopped) {
            return hits;
        }
        Future<List<SearchResult>> future = executor.submit(work);
        List<SearchResult> found;
        try {
            found = future.get(yz0.b(), TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            future.cancel(true);
            LogUtil.warn("资源搜索超时: %s", keyword);
            return hits;
        } catch (Exception e) {
            LogUtil.warn("资源搜索出错: %s %s", keyword, e);
            return hits;
        }
        for (SearchResult hit : found == null ? Collections.<SearchResult>emptyList() : found) {
            if (hit == null || !hit.isValid() || NameFilter.isBlocked(hit.getResourceName())) {
                continue;
            }
            if (TextUtils.isEmpty(hit.getKeywordName())) {
                hit.setKeywordName(keyword);
            }
            hits.add(hit);
        }
        return hits;
    }
}
