package androidx.base;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One resource-search engine: a crawler that searches its site for a keyword (hits that are shares,
 * or pages of further hits) and expands a page hit into the shares it links. Here are the requests
 * the crawlers make (on the app's shared client, each within the engine's time limit) and the
 * checks of the share links they find: a Quark link's share detail, an Aliyun link's share page.
 * {@link BaseResourceCrawler} is the same under the site crawlers' names.
 */
public abstract class BaseCrawler {
    /** Quark's share-detail check: {@code GET ..?pwd_id=<share id>}, answered as {@link ShareDetail}. */
    public static final String QUARK_SHARE_DETAIL = "https://pan.quark.cn/1/clouddrive/share/sharepage/v2/detail";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Pattern SHARE_LINK = Pattern.compile(LinkParser.QUARK.pattern() + "|" + LinkParser.ALIYUN.pattern());
    /** The crawlers' calls, apart from the app's others, so that a stopped search can cancel them. */
    private static final Dispatcher DISPATCHER = new Dispatcher();

    protected final CrawlerConfig config;
    protected final Gson gson = new Gson();
    /** The disk of the engine's shares, 1 Aliyun or 2 Quark. */
    protected final int sourceType;
    protected final String sourceName;

    public BaseCrawler(CrawlerConfig config) {
        this.config = config;
        this.sourceType = config.getSourceType();
        this.sourceName = config.getSourceName();
    }

    /** Cancels every request a crawler is making. */
    public static void cancelAll() {
        DISPATCHER.cancelAll();
    }

    /** The hits for the keyword; the engines override it, and each first calls it. */
    public List<SearchResult> search(String key) {
        LogUtil.d("资源搜索 %s: %s", sourceName, key);
        return new ArrayList<>();
    }

    /** The shares a page hit (type 0) leads to. */
    public abstract List<SearchResult> expand(SearchResult result);

    public String postJson(String url, String json) throws IOException {
        return postJsonWithHeaders(url, json, null);
    }

    public String postJsonWithHeaders(String url, String json, HttpHeaders headers) throws IOException {
        return text(request(url, null, headers).post(RequestBody.create(JSON, json)));
    }

    public String postForm(String url, HttpParams params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        return text(request(url, null, null).post(form.build()));
    }

    public String getWithParams(String url, HttpParams params) throws IOException {
        return get(url, params, null);
    }

    public String getPage(String url) throws IOException {
        return get(url, null, null);
    }

    public String get(String url, HttpParams params, HttpHeaders headers) throws IOException {
        return text(request(url, params, headers));
    }

    /**
     * The share detail of a Quark share link, or null when the link is no Quark share link, the
     * share is gone or the check fails.
     */
    public ShareDetail getShareDetail(String link) {
        String shareId = LinkParser.parseQuarkShareId(link);
        if (TextUtils.isEmpty(shareId)) {
            return null;
        }
        try {
            HttpParams params = new HttpParams();
            params.put("pwd_id", shareId);
            ShareDetail detail = gson.fromJson(get(QUARK_SHARE_DETAIL, params, null), ShareDetail.class);
            if (detail == null || detail.getCode() != 200 || detail.getStatus() != 0
                    || detail.getData() == null || detail.getData().getFile() == null) {
                return null;
            }
            return detail;
        } catch (IOException | RuntimeException e) {
            LogUtil.warn("分享检查出错: %s %s", link, e);
            return null;
        }
    }

    /** The share page of an Aliyun share link, whatever its HTTP status. */
    public FileDetail getFileDetail(String link) throws IOException {
        try (Response response = call(request(link, null, null))) {
            ResponseBody body = response.body();
            return new HttpPage(response.code(), body == null ? "" : body.string());
        }
    }

    /** A share page that opened (HTTP 200) and names its share. */
    public boolean isValid(FileDetail detail) {
        return detail != null && detail.getStatus() == 200 && detail.getData() != null
                && !TextUtils.isEmpty(detail.getData().getFileName());
    }

    /** The share's name from its page, or the link itself when the page names none. */
    public String getFileName(FileDetail detail, String link) {
        if (detail == null || detail.getData() == null || TextUtils.isEmpty(detail.getData().getFileName())) {
            return link;
        }
        return detail.getData().getFileName();
    }

    /** The share links (Quark and Aliyun) in the text, each once, in the order they appear. */
    public List<String> parseLinks(String text) {
        List<String> links = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return links;
        }
        Matcher matcher = SHARE_LINK.matcher(text);
        while (matcher.find()) {
            if (!links.contains(matcher.group())) {
                links.add(matcher.group());
            }
        }
        return links;
    }

    public List<String> extractLinks(String page) {
        return parseLinks(page);
    }

    private static Request.Builder request(String url, HttpParams params, HttpHeaders headers) throws IOException {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IOException("bad url: " + url);
        }
        if (params != null) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
            httpUrl = builder.build();
        }
        Request.Builder request = new Request.Builder().url(httpUrl);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        return request;
    }

    private static Response call(Request.Builder request) throws IOException {
        OkHttpClient client = HttpClientManager.getInstance().getClient().newBuilder()
                .dispatcher(DISPATCHER)
                .callTimeout(yz0.b(), TimeUnit.SECONDS)
                .build();
        return client.newCall(request.build()).execute();
    }

    /** The body of a successful reply; any other status is an IOException. */
    private static String text(Request.Builder request) throws IOException {
        try (Response response = call(request)) {
            ResponseBody body = response.body();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.request().url().host());
            }
            return body == null ? "" : body.string();
        }
    }
}
