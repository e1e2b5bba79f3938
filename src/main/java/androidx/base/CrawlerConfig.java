package androidx.base;

import com.google.gson.annotations.SerializedName;

/**
 * One resource-search engine as the app's server configures it: which crawler runs it and what
 * that crawler is given (the address it asks, the name and icon its hits show, the disk type of
 * its shares, 1 Aliyun or 2 Quark, and its own search arguments). {@link SearchConfig} and
 * {@link hs0.a} are other names of it.
 */
public class CrawlerConfig {
    @SerializedName("crawler")
    private String crawler;
    @SerializedName("url")
    private String url;
    @SerializedName("name")
    private String name;
    @SerializedName("icon")
    private String icon;
    @SerializedName("type")
    private int type;
    @SerializedName("searchArgs")
    private String searchArgs;

    /** The name of the crawler that runs the engine (see {@link jx0}). */
    public String getCrawler() {
        return crawler;
    }

    public String getApiUrl() {
        return url;
    }

    public String getSourceName() {
        return name;
    }

    public String getSourceIcon() {
        return icon;
    }

    public int getSourceType() {
        return type;
    }

    public String getSearchArgs() {
        return searchArgs;
    }
}
