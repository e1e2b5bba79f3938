package androidx.base;

import android.text.TextUtils;

import java.util.List;

/**
 * The search screen's keyword history ({@link SearchHistoryDao}): d adds a keyword (again at the
 * top when it is already there), c sets how many are kept, b lists them newest first, a clears.
 */
public class c01 {
    private int limit = 12;

    private static SearchHistoryDao dao() {
        return AppDatabase.getInstance().searchHistoryDao();
    }

    public void d(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        SearchHistory history = new SearchHistory();
        history.setKeyword(keyword);
        history.setSearchTime(System.currentTimeMillis());
        dao().save(history);
        dao().keepLatest(limit);
    }

    public void c(int maxCount) {
        limit = maxCount;
        dao().keepLatest(limit);
    }

    public List<zz0> b() {
        return dao().getLatest(limit);
    }

    public void a() {
        dao().clear();
    }
}
