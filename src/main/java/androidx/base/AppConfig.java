package androidx.base;

import java.util.List;

/**
 * The configuration the app's server hands out, as last received (Gson fields). getInstance is the
 * configuration in use ({@link DeviceUtil#getConfig()}).
 */
public class AppConfig {
    /** Quark feature switches and notices. */
    public gq0 qkp;
    /** Whether shares saved from Quark are kept up to date through the app's server (追更). */
    public boolean autoUpdate;
    /** Words that hide a share entry whose name contains one ({@link NameFilter}). */
    public List<String> blockWords;
    /** The pictures and lines the splash screen shows, the first time from the next start. */
    public List<SplashTip> splashTips;
    /** What the search screen says while resource search is switched off. */
    public SearchTips searchTips;

    public static AppConfig getInstance() {
        return DeviceUtil.getConfig();
    }

    /**
     * The Quark switches; a configuration without them gives gq0's defaults.
     */
    public gq0 getQkp() {
        if (qkp == null) {
            qkp = new gq0();
        }
        return qkp;
    }

    public List<String> getBlockWords() {
        return blockWords;
    }

    public void setBlockWords(List<String> words) {
        blockWords = words;
    }

    public void setAutoUpdate(boolean enabled) {
        autoUpdate = enabled;
    }

    public SearchTips getSearchTips() {
        if (searchTips == null) {
            searchTips = new SearchTips();
        }
        return searchTips;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    /**
     * The file list filter chosen in the view settings ({@link SettingsPrefs#getFileFilter()}) as
     * the adapters' comma-separated type list: "" shows everything.
     */
    public String getFileFilter() {
        switch (SettingsPrefs.getFileFilter()) {
            case 1:
                return "video";
            case 2:
                return "audio,video";
            case 3:
                return "audio,video,image";
            default:
                return "";
        }
    }

    /**
     * The notices shown instead of a resource search that is switched off: a() for Quark, c() for
     * Aliyun.
     */
    public static class SearchTips {
        private static final String DEFAULT_TIP = "资源搜索暂不可用";
        public String quark;
        public String aliyun;

        public String a() {
            return quark != null ? quark : DEFAULT_TIP;
        }

        public String c() {
            return aliyun != null ? aliyun : DEFAULT_TIP;
        }
    }
}
