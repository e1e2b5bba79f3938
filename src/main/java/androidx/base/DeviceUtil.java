package androidx.base;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * State of this device and of the running app, shared by every screen: the server configuration,
 * the lists handed from a list screen to the player or viewer it opens, and a few flags.
 */
public class DeviceUtil {
    public static final int SCREEN_MODE_TV = 0;
    public static final int SCREEN_MODE_PAD = 1;

    private static final DeviceUtil INSTANCE = new DeviceUtil();

    private static int screenMode = SCREEN_MODE_TV;
    private static AppConfig config = new AppConfig();
    private static boolean updateFlag;
    private static SaleInfo saleInfo;
    private static String vipType;
    private static String displayInfo;
    private static int controlPadTab;
    private static String currentTemplate;
    private static int scaleMode;
    private static final Map<Integer, UpdateInfo> updateInfos = new HashMap<>();
    private static List<?> playList;
    private static List<? extends FileListResponse.Data.FileItem> fileList;
    private static List<e50> hotspotCategories;
    private static List<SplashTip> tips = new ArrayList<>();

    public static DeviceUtil getInstance() {
        return INSTANCE;
    }

    public static void setScreenMode(int mode) {
        screenMode = mode;
    }

    public static boolean isPad() {
        return screenMode == SCREEN_MODE_PAD;
    }

    /** A phone: a small screen (under 600 dp on its short side) that is not a television. */
    public static boolean isPhone(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return (configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) != Configuration.UI_MODE_TYPE_TELEVISION
                && configuration.smallestScreenWidthDp < 600;
    }

    public static void setConfig(AppConfig appConfig) {
        config = appConfig;
    }

    public static AppConfig getConfig() {
        return config;
    }

    /**
     * The Quark switches of the current configuration.
     */
    public gq0 getQkp() {
        return config.getQkp();
    }

    public static boolean isAutoUpdateEnabled() {
        return config.isAutoUpdate();
    }

    public static void setAutoUpdateEnabled(boolean enabled) {
        config.setAutoUpdate(enabled);
    }

    /**
     * The words that hide share entries ({@link NameFilter}).
     */
    public static void setBlockWords(List<String> words) {
        config.setBlockWords(words);
    }

    /**
     * Set when the server offers a newer version; the settings screen marks "检查更新" with it.
     */
    public static void setUpdateFlag(boolean hasUpdate) {
        updateFlag = hasUpdate;
    }

    public static void setHasUpdate(boolean hasUpdate) {
        setUpdateFlag(hasUpdate);
    }

    /**
     * The update notice the app's server gave for a disk type (1 Aliyun, 2 Quark).
     */
    public static synchronized void setUpdateInfo(int diskType, UpdateInfo info) {
        updateInfos.put(diskType, info);
    }

    public static synchronized boolean hasUpdateInfo(int diskType) {
        return updateInfos.get(diskType) != null;
    }

    public static synchronized UpdateInfo getUpdateInfo(int diskType) {
        return updateInfos.get(diskType);
    }

    public static boolean hasRedDot() {
        return updateFlag;
    }

    public static SaleInfo getSaleInfo() {
        return saleInfo;
    }

    public static void setSaleInfo(SaleInfo info) {
        saleInfo = info;
    }

    /**
     * The player control pad's tab last shown (0 after the player closes).
     */
    public static int getControlPadTab() {
        return controlPadTab;
    }

    public static void setControlPadTab(int tab) {
        controlPadTab = tab;
    }

    /**
     * The quality (transcoding template id) of the video playing now.
     */
    public static String getCurrentTemplate() {
        return currentTemplate;
    }

    public static void setCurrentTemplate(String templateId) {
        currentTemplate = templateId;
    }

    /**
     * The picture scale chosen in the ExoPlayer pad's display tab (0 original, 1 16:9, 2 4:3, 4 zoom).
     */
    public static int getScaleMode() {
        return scaleMode;
    }

    /** {@link #getScaleMode()} under the name the ExoPlayer player reads it. */
    public static int getDisplayMode() {
        return getScaleMode();
    }

    public static void setScaleMode(int mode) {
        scaleMode = mode;
    }

    public static void saveTemplate(String templateId) {
        setCurrentTemplate(templateId);
    }

    /**
     * This screen's size and density ({@link DisplayUtil#getDisplayInfo}), for reports.
     */
    public static void setDisplayInfo(String info) {
        displayInfo = info;
    }

    public static String getDisplayInfo() {
        return displayInfo;
    }

    /**
     * The Quark membership label of the current account (e.g. "SVIP").
     */
    public static void setVipType(String type) {
        vipType = type;
    }

    public static String getVipType() {
        return vipType;
    }

    /**
     * The list a screen hands to the player or image viewer it opens (null once that one closes).
     */
    public static void setPlayList(List<?> list) {
        playList = list;
    }

    /** {@link #getPlayList()} under the name the ExoPlayer player calls it. */
    public static <T> List<T> getPlaylist() {
        return getPlayList();
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getPlayList() {
        return (List<T>) playList;
    }

    /**
     * The play list under the name the audio player reads it with.
     */
    public static <T> List<T> getAudioPlaylist() {
        return getPlayList();
    }

    /**
     * The Quark folder listing the video being opened belongs to, for the player's playlist.
     */
    public static void cacheFileList(List<? extends FileListResponse.Data.FileItem> list) {
        fileList = list;
        playList = list;
    }

    public static void saveLastPlayList(List<? extends FileListResponse.Data.FileItem> list) {
        fileList = list;
    }

    public static List<? extends FileListResponse.Data.FileItem> getFileList() {
        return fileList;
    }

    /**
     * Hot-search categories, fetched once per run.
     */
    public static List<e50> getHotspotCategories() {
        return hotspotCategories;
    }

    public static void setHotspotCategories(List<e50> categories) {
        hotspotCategories = categories;
    }

    /**
     * Reads the splash tips (a JSON array of {@link SplashTip}); bad or empty text gives none.
     */
    public static void loadTips(String json) {
        List<SplashTip> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = new Gson().fromJson(json, new TypeToken<List<SplashTip>>() {
                }.getType());
            } catch (RuntimeException e) {
                LogUtil.e("读取启动提示失败", e);
            }
        }
        tips = list != null ? list : new ArrayList<SplashTip>();
    }

    /**
     * The loaded tip with the given id, or null.
     */
    public static SplashTip getTip(int id) {
        for (SplashTip tip : tips) {
            if (tip != null && Integer.valueOf(id).equals(tip.getId())) {
                return tip;
            }
        }
        return null;
    }

    /**
     * With the fix on, dp and sp are scaled to the design size as well, so system widgets sized
     * in dp (dialogs, toasts) are no longer drawn too small. Views already shown keep their size.
     */
    public static void applyDisplayAbnormal(boolean fix) {
        AutoSizeConfig.getInstance().getUnitsManager().setSupportDP(fix).setSupportSP(fix);
    }
}
