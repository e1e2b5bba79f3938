package androidx.base;

import com.welsatra.cloudisk.tv.aliyunpan.search.searcher.mysite.json.SearchResult;

/**
 * A forum's discussion search reply under the name the forum crawlers read it with; same as
 * mysite.json {@link SearchResult}.
 */
public class PostResponse extends SearchResult {
}
