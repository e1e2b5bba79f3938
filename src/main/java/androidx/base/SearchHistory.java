package androidx.base;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A search keyword and when it was searched (table search_history, one row per keyword). Hot
 * words from the app's server come in the same shape (JSON keyword, searchTime).
 */
@Entity(tableName = "search_history")
public class SearchHistory {
    @NonNull
    @PrimaryKey
    public String keyword = "";
    public long searchTime;

    @NonNull
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(@NonNull String keyword) {
        this.keyword = keyword;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }
}
