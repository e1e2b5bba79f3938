package androidx.base;

import android.os.Handler;
import android.os.Looper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Online subtitle search on the subtitle site, through the app's HTTP client. search lists the
 * subtitle pages found for a title; fetchDetail lists the subtitle files of one page, whose links
 * answer the file (a subtitle or a zip of subtitles). The site may ask for a verification picture
 * instead of answering: the callback then gets hasPicture true and no results. Callbacks run on
 * the main thread.
 */
public class SubtitleSearch {
    static final String SEARCH_URL = "https://so.zimuku.org/search?q=";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The subtitle pages found for this title (name and page link). */
    public static void search(String keyword, Callback callback) {
        String url;
        try {
            url = SEARCH_URL + URLEncoder.encode(keyword == null ? "" : keyword.trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        load(url, "div.item p.tt a[href]", callback);
    }

    /** The subtitle files of a page found by search (name and file link). */
    public static void fetchDetail(String pageUrl, Callback callback) {
        load(pageUrl, "table tbody tr td.first a[href]", callback);
    }

    private static void load(final String url, final String selector, final Callback callback) {
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                final List<Result> results = new ArrayList<>();
                boolean verify;
                try {
                    Document page = get(url);
                    verify = !page.select("#verify, img.verify").isEmpty();
                    for (Element link : page.select(selector)) {
                        String name = link.text().trim();
                        String href = link.absUrl("href");
                        if (!name.isEmpty() && !href.isEmpty()) {
                            results.add(new Result(name, href));
                        }
                    }
                } catch (IOException e) {
                    LogUtil.e("字幕搜索失败: " + url, e);
                    MAIN.post(callback::onFailure);
                    return;
                }
                final boolean hasPicture = verify;
                MAIN.post(() -> callback.onResult(hasPicture, results));
            }
        });
    }

    private static Document get(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = HttpClientManager.getInstance().getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            return Jsoup.parse(body.string(), url);
        }
    }

    /** Told the outcome of a search or a page fetch. */
    public interface Callback {
        /** The site could not be reached or answered with an error. */
        void onFailure();

        /** hasPicture: the site asks for a verification picture (results are then empty). */
        void onResult(boolean hasPicture, List<Result> items);
    }

    /** One subtitle page or file: its name and link. */
    public static class Result {
        private final String name;
        private final String url;

        public Result(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
