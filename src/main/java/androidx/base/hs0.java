package androidx.base;

import java.util.List;

/**
 * The resource-search configuration of the app's server:
 * {@code {"code":0,"msg":"ok","data":{"sources":[<engine>],
 * "option":15,"blockWords":[".."],"autoUpdate":false}}}: the search engines, the seconds each
 * engine may take, the words that hide a hit or share entry, and whether saved Quark shares are
 * kept up to date through the server.
 */
public class hs0 {
    public int code;
    public String msg;
    public Data data;

    /** blockWords */
    public List<String> a() {
        return data == null ? null : data.blockWords;
    }

    /** option: seconds per engine */
    public Integer b() {
        return data == null ? null : data.option;
    }

    /** sources */
    public List<a> c() {
        return data == null ? null : data.sources;
    }

    /** autoUpdate */
    public boolean d() {
        return data != null && data.autoUpdate;
    }

    public static class Data {
        public List<a> sources;
        public Integer option;
        public List<String> blockWords;
        public boolean autoUpdate;
    }

    /**
     * One search engine: the crawler that runs it and what that crawler is given (see
     * {@link CrawlerConfig}): {@code {"crawler":"cloudpan","url":"..","name":"..","icon":"..",
     * "type":2,"searchArgs":".."}}.
     */
    public static class a extends SearchConfig {
    }
}
