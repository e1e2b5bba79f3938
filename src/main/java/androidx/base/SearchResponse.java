package androidx.base;

import java.util.List;

/**
 * The reply of a search site's JSON API: share links as {"code":200,"data":{"items":[{"url"}]}},
 * or share ids as {"items":[{"id"}]}.
 */
public class SearchResponse {
    private int code;
    private SearchData data;
    private List<Item> items;

    public int getCode() {
        return code;
    }

    public SearchData getData() {
        return data;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class SearchData {
        private List<SearchItem> items;

        public List<SearchItem> getItems() {
            return items;
        }

        public static class SearchItem {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }

    public static class Item {
        /** The share id. */
        private String id;

        public String getId() {
            return id;
        }
    }
}
