package androidx.base;

import java.util.List;

/**
 * Short names of {@link DeviceUtil}.
 */
public class te0 extends DeviceUtil {

    public static AppConfig h() {
        return getConfig();
    }

    public static void u(List<?> list) {
        setPlayList(list);
    }

    public static <T> List<T> e() {
        return getPlayList();
    }

    public static void z(List<? extends FileListResponse.Data.FileItem> list) {
        cacheFileList(list);
    }

    public static List<e50> b() {
        return getHotspotCategories();
    }

    public static void r(List<e50> categories) {
        setHotspotCategories(categories);
    }

    /** The notices for a switched-off resource search. */
    public static AppConfig.SearchTips a() {
        return getConfig().getSearchTips();
    }

    /** The words that hide share entries (hot-search reply). */
    public static void D(List<String> blockWords) {
        setBlockWords(blockWords);
    }

    /** Whether saved Quark shares are kept up to date (hot-search reply). */
    public static void x(boolean autoUpdate) {
        setAutoUpdateEnabled(autoUpdate);
    }

    /** Control pad tab. */
    public static int c() {
        return getControlPadTab();
    }

    public static void s(int tab) {
        setControlPadTab(tab);
    }

    /** The quality playing now. */
    public static void E(String templateId) {
        setCurrentTemplate(templateId);
    }

    public static String k() {
        return getCurrentTemplate();
    }
}
