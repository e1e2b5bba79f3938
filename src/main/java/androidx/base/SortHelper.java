package androidx.base;

/**
 * The sort order of share listings, kept in {@link SettingsPrefs#getSortType()}.
 */
public class SortHelper {
    private static final String[] NAMES = {"名称↑", "名称↓", "时间↑", "时间↓", "大小↑", "大小↓"};

    /**
     * Flips between name ascending (0) and name descending (1).
     */
    public static void toggleSortType() {
        SettingsPrefs.setSortType(SettingsPrefs.getSortType() == 0 ? 1 : 0);
    }

    public static String getSortName(int sortType) {
        return sortType >= 0 && sortType < NAMES.length ? NAMES[sortType] : NAMES[0];
    }
}
