package androidx.base;

/**
 * A word in the search screen's word list: a past search of this device, or a hot word. Two words
 * are the same word when their keywords are equal.
 */
public class SearchWord {
    private String keyword;
    private boolean history;
    private long searchTime;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /** getKeyword */
    public String a() {
        return keyword;
    }

    public boolean isHistory() {
        return history;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchWord)) return false;
        SearchWord other = (SearchWord) o;
        return keyword == null ? other.keyword == null : keyword.equals(other.keyword);
    }

    @Override
    public int hashCode() {
        return keyword == null ? 0 : keyword.hashCode();
    }
}
