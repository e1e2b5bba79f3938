package androidx.base;

import java.util.List;

/**
 * The resource-search configuration of the app's server:
 * {@code {"code":0,"msg":"ok","data":{"sources":[{"name":"..","icon":"..","url":".."}],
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
     * One search engine: its name and icon (shown on its hits) and the address that answers a
     * keyword ({@code GET <url>?keyword=..}) with
     * {@code {"code":0,"data":[{"type":1,"name":"..","shareUrl":"..","sharePwd":"",
     * "sourceId":"","fileCount":0}]}}; a hit of type 0 is a page of hits whose {@code shareUrl}
     * answers the same way.
     */
    public static class a {
        public String name;
        public String icon;
        public String url;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }
    }
}
