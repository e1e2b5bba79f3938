package androidx.base;

/**
 * Short names of {@link SortHelper}.
 */
public class j21 extends SortHelper {

    public static void d() {
        toggleSortType();
    }

    public static String b(int sortType) {
        return getSortName(sortType);
    }
}
