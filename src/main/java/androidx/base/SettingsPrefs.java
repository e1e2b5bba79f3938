package androidx.base;

import com.orhanobut.hawk.Hawk;

/**
 * The app's settings, each kept in Hawk under its own key. Where callers use two names for one
 * setting, both names read and write the same key.
 */
public class SettingsPrefs {
    public static final String KEY_FILE_LIST_ORDER = "fileListOrder";
    public static final String KEY_FILE_LIST_TYPE = "fileListType";

    public static int getDatabaseVersion() {
        return Hawk.get("databaseVersion", 1);
    }

    public static int getScreenMode() {
        return Hawk.get("screenMode", DeviceUtil.SCREEN_MODE_TV);
    }

    /**
     * -1 means no background has been chosen.
     */
    public static Integer getThemeBackground() {
        return Hawk.get("themeBackground", -1);
    }

    public static void setThemeBackground(int id) {
        Hawk.put("themeBackground", id);
    }

    /**
     * The skin picker's name for the theme background.
     */
    public static Integer getSkinBackground() {
        return getThemeBackground();
    }

    // ----- start-up and notices -----

    /**
     * Whether the splash screen shows the server's tip (with its countdown) before home.
     */
    public static boolean isShowSplash() {
        return Hawk.get("showSplash", true);
    }

    /**
     * The splash tips last received from the app's server, as a JSON array of {@link SplashTip}.
     */
    public static String getSplashTips() {
        return Hawk.get("splashTips", "");
    }

    public static void setSplashTips(String json) {
        Hawk.put("splashTips", json);
    }

    /**
     * The notice version last shown; a server notice with a higher version is new.
     */
    public static Integer getNotifyVersion() {
        return Hawk.get("notifyVersion", 0);
    }

    public static void setNotifyVersion(Integer version) {
        Hawk.put("notifyVersion", version == null ? 0 : version);
    }

    /**
     * Whether an unread notice is waiting (the red flag on the notice button).
     */
    public static boolean isNotifyFlag() {
        return Hawk.get("notifyFlag", false);
    }

    public static void setNotified(boolean unread) {
        Hawk.put("notifyFlag", unread);
    }

    public static boolean hasNotify() {
        return isNotifyFlag();
    }

    public static void setHasNotify(boolean unread) {
        setNotified(unread);
    }

    public static boolean isMemberLogin() {
        return Hawk.get("memberLogin", false);
    }

    // ----- file list view -----

    /**
     * Sort order of file lists: 0 name asc, 1 name desc, 2 time asc, 3 time desc, 4 size asc, 5
     * size desc.
     */
    public static int getArrangeOrder() {
        return Hawk.get(KEY_FILE_LIST_ORDER, 3);
    }

    public static void setSortOrder(Integer order) {
        Hawk.put(KEY_FILE_LIST_ORDER, order);
    }

    public static void setOrderType(Integer order) {
        setSortOrder(order);
    }

    /**
     * File list layout: 0 thumbnails (grid), 1 list.
     */
    public static int getArrangeWay() {
        return Hawk.get(KEY_FILE_LIST_TYPE, 0);
    }

    public static void setLayoutType(Integer layoutType) {
        Hawk.put(KEY_FILE_LIST_TYPE, layoutType);
    }

    public static void setListType(Integer layoutType) {
        setLayoutType(layoutType);
    }

    /**
     * Columns of the list layout, 1 to 4. getThumbMode, getGridColumnCount and getColumnNumber all
     * read this value.
     */
    public static int getColumnNumber() {
        return Hawk.get("columnNumber", 1);
    }

    public static int getGridColumnCount() {
        return getColumnNumber();
    }

    public static Integer getThumbMode() {
        return getColumnNumber();
    }

    public static void setThumbMode(Integer columns) {
        Hawk.put("columnNumber", columns);
    }

    public static Integer getGridColumns() {
        return getColumnNumber();
    }

    public static Integer getColumnCount() {
        return getColumnNumber();
    }

    public static void setColumnCount(Integer columns) {
        setThumbMode(columns);
    }

    public static boolean isShowFolderThumb() {
        return Hawk.get("showFolderThumb", true);
    }

    public static void setShowFolderThumb(Boolean show) {
        Hawk.put("showFolderThumb", show);
    }

    /**
     * Whether folder rows show a thumbnail of their content (same value as isShowFolderThumb).
     */
    public static boolean getDisplayOption() {
        return isShowFolderThumb();
    }

    public static boolean isShowDetails() {
        return isShowFolderThumb();
    }

    /**
     * File filter: 0 everything, 1 video, 2 audio and video, 3 audio, video and images.
     */
    public static int getFileFilter() {
        return Hawk.get("fileFilter", 0);
    }

    public static void setFileFilter(Integer filter) {
        Hawk.put("fileFilter", filter);
    }

    public static Integer getFileType() {
        return getFileFilter();
    }

    public static void setFileType(Integer filter) {
        setFileFilter(filter);
    }

    /**
     * Aliyun space shown: 0 all, 1 backup drive, 2 resource drive.
     */
    public static int getFileSpace() {
        return Hawk.get("fileSpace", 0);
    }

    public static void setFileSpace(Integer space) {
        Hawk.put("fileSpace", space);
    }

    /**
     * Folder colour (ARGB), -1 for the default colour.
     */
    public static Integer getFolderColor() {
        return Hawk.get("folderColor", -1);
    }

    public static void setFolderColor(int color) {
        Hawk.put("folderColor", color);
    }

    /**
     * Whether the folder "小白云盘资源" is pinned first at the root.
     */
    public static boolean isShowDrive() {
        return Hawk.get("showDrive", true);
    }

    public static void setShowDrive(Boolean pinned) {
        Hawk.put("showDrive", pinned);
    }

    public static boolean isResourceFolderFirst() {
        return isShowDrive();
    }

    public static boolean isHideBackupFile() {
        return Hawk.get("hideBackupFile", false);
    }

    public static void setHideBackupFile(Boolean hide) {
        Hawk.put("hideBackupFile", hide);
    }

    /**
     * Page size for listing a share's files.
     */
    public static Integer getPageSize() {
        return Hawk.get("pageSize", 100);
    }

    /**
     * Sort order of share listings, in the codes of {@link #getArrangeOrder()}; the share dialogs
     * toggle it between 0 and 1 (see {@link SortHelper}).
     */
    public static int getSortType() {
        return Hawk.get("shareSortType", 0);
    }

    public static void setSortType(int sortType) {
        Hawk.put("shareSortType", sortType);
    }

    /**
     * Search screen tab: 0 disk search, 1 resource search.
     */
    public static Integer getSearchMode() {
        return Hawk.get("searchMode", 0);
    }

    public static void setSearchMode(int mode) {
        Hawk.put("searchMode", mode);
    }

    /**
     * Set from the app server's configuration when resource search is switched off for Aliyun.
     */
    public static boolean isSearchDisabled() {
        return Hawk.get("searchDisabled", false);
    }

    public static void setSearchDisabled(boolean disabled) {
        Hawk.put("searchDisabled", disabled);
    }

    /**
     * Whether "直接播放" of a share first explains how it works.
     */
    public static boolean isShowPlayShareTip() {
        return Hawk.get("showPlayShareTip", true);
    }

    public static void setShowPlayShareTip(boolean show) {
        Hawk.put("showPlayShareTip", show);
    }

    // ----- file operations -----

    public static boolean isRemoveConfirm() {
        return Hawk.get("removeConfirm", true);
    }

    public static void setRemoveConfirm(Boolean confirm) {
        Hawk.put("removeConfirm", confirm);
    }

    public static boolean isDeleteConfirmEnabled() {
        return isRemoveConfirm();
    }

    public static boolean isConfirmDelete() {
        return isRemoveConfirm();
    }

    /**
     * true moves deleted files to the recycle bin, false deletes them for good.
     */
    public static boolean isRemoveToRecycled() {
        return Hawk.get("removeToRecycled", true);
    }

    public static void setRemoveToRecycled(Boolean recycle) {
        Hawk.put("removeToRecycled", recycle);
    }

    public static boolean isMoveToTrash() {
        return isRemoveToRecycled();
    }

    /**
     * The folder (and its drive) files were last moved to; the next move starts there.
     */
    public static String getMoveDirId(String defaultId) {
        return Hawk.get("moveDirId", defaultId);
    }

    public static void setMoveDirId(String dirId) {
        Hawk.put("moveDirId", dirId);
    }

    public static String getMoveDriveId(String defaultId) {
        return Hawk.get("moveDriveId", defaultId);
    }

    public static void setMoveDriveId(String driveId) {
        Hawk.put("moveDriveId", driveId);
    }

    /**
     * The file menu's delete mode: true moves to the recycle bin.
     */
    public static boolean getMenuOption() {
        return isRemoveToRecycled();
    }

    // ----- playback -----

    /**
     * Play quality: SD, HD, FHD, QHD or OrgHD (the original file).
     */
    public static String getVideoQuality() {
        return Hawk.get("videoQuality", "FHD");
    }

    public static void setVideoQuality(String quality) {
        Hawk.put("videoQuality", quality);
    }

    public static String getPlayQuality() {
        return getVideoQuality();
    }

    public static String getPlayTemplate() {
        return getVideoQuality();
    }

    /**
     * What follows the end of a video: -1 stop, 0 the next one (looping the list), 1 the same one.
     */
    public static Integer getPlayMode() {
        return Hawk.get("playMode", 0);
    }

    public static void setPlayMode(Integer mode) {
        Hawk.put("playMode", mode);
    }

    /**
     * Whether a thin progress bar stays on screen while playing.
     */
    public static boolean isProgressIndicatorShown() {
        return Hawk.get("progressIndicator", false);
    }

    public static void setProgressIndicatorShown(boolean shown) {
        Hawk.put("progressIndicator", shown);
    }

    public static boolean isShowProgress() {
        return isProgressIndicatorShown();
    }

    /**
     * Whether a subtitle is loaded on its own: one of the same name in the folder when the video
     * brings none.
     */
    public static boolean isAutoSubtitle() {
        return Hawk.get("autoSubtitle", true);
    }

    public static boolean isAutoSubtitleEnabled() {
        return isAutoSubtitle();
    }

    /**
     * Whether the subtitle style set in the player overrides the subtitle's own.
     */
    public static boolean isForceSetSubtitle() {
        return Hawk.get("forceSetSubtitle", false);
    }

    public static void setForceSetSubtitle(boolean force) {
        Hawk.put("forceSetSubtitle", force);
    }

    /**
     * Preferred audio language: "en", "zh" or "ja" ("" none).
     */
    public static String getPreferredAudioLanguage() {
        return Hawk.get("preferredAudioLanguage", "");
    }

    public static void setPreferredAudioLanguage(String language) {
        Hawk.put("preferredAudioLanguage", language);
    }

    /** The preferred audio language as the ExoPlayer's track selector takes it (none: empty). */
    public static String[] getAudioLanguages() {
        String language = getPreferredAudioLanguage();
        return language == null || language.isEmpty() ? new String[0] : new String[]{language};
    }

    /**
     * Player kernel: 1 the default (ExoPlayer), 2 the enhanced one (libVLC).
     */
    public static Integer getPlayerType() {
        return Hawk.get("playerType", 1);
    }

    public static void setPlayerType(Integer type) {
        Hawk.put("playerType", type);
    }

    public static Integer getPlayerMode() {
        return getPlayerType();
    }

    public static void setPlayerMode(int type) {
        setPlayerType(type);
    }

    /**
     * Back to the default kernel (after the enhanced one failed).
     */
    public static void resetPlayerMode() {
        setPlayerType(1);
    }

    public static boolean isResetPlayer() {
        return Hawk.get("resetPlayer", false);
    }

    public static void setResetPlayer(Boolean reset) {
        Hawk.put("resetPlayer", reset);
    }

    public static boolean isResetPlayerEnabled() {
        return isResetPlayer();
    }

    /**
     * ExoPlayer extension decoders: 0 off, 1 on, 2 preferred.
     */
    public static Integer getDecodingMode() {
        return Hawk.get("decodingMode", 1);
    }

    public static void setDecodingMode(Integer mode) {
        Hawk.put("decodingMode", mode);
    }

    /** {@link #getDecodingMode()} as the ExoPlayer's extension renderer mode (off, on, prefer). */
    public static int getExtensionRendererMode() {
        return getDecodingMode();
    }

    /**
     * What the ExoPlayer player does when it cannot decode a video: 0 says so, 1 hands the video
     * to the third-party player.
     */
    public static int getDecodeErrorAction() {
        return Hawk.get("decodeErrorAction", 0);
    }

    /** Normal play speed of the ExoPlayer player. */
    public static float getPlaySpeed() {
        return Hawk.get("playSpeed", 1.0f);
    }

    /** Window brightness the player's brightness drag left (0.01-1), -1 the system's. */
    public static float getBrightness() {
        return Hawk.get("playerBrightness", -1f);
    }

    public static void setBrightness(float brightness) {
        Hawk.put("playerBrightness", brightness);
    }

    /**
     * libVLC hardware acceleration: -1 automatic, 0 off, 1 decoding, 2 full.
     */
    public static Integer getHwAcceleration() {
        return Hawk.get("hwAcceleration", -1);
    }

    public static void setHwAcceleration(Integer mode) {
        Hawk.put("hwAcceleration", mode);
    }

    /**
     * ExoPlayer digital audio output (passthrough): 0 off, 1 on, 2 forced.
     */
    public static Integer getAudioSetting() {
        return Hawk.get("audioSetting", 0);
    }

    public static void setAudioSetting(Integer mode) {
        Hawk.put("audioSetting", mode);
    }

    /**
     * libVLC digital audio output: 0 off, 1 on, 2 forced.
     */
    public static Integer getVlcAudio() {
        return Hawk.get("vlcAudio", 0);
    }

    public static void setVlcAudio(Integer mode) {
        Hawk.put("vlcAudio", mode);
    }

    /**
     * The libVLC players' digital audio output (same value as getVlcAudio).
     */
    public static Integer getAudioOutputMode() {
        return getVlcAudio();
    }

    /**
     * Audio player order: 0 loop the list, 1 random, 2 repeat one.
     */
    public static Integer getAudioPlayMode() {
        return Hawk.get("audioPlayMode", 0);
    }

    public static void setAudioPlayMode(Integer mode) {
        Hawk.put("audioPlayMode", mode);
    }

    /**
     * Seek step level, 1 to 5.
     */
    public static Integer getSeekLevel() {
        return Hawk.get("seekLevel", 3);
    }

    public static void setSeekLevel(Integer level) {
        Hawk.put("seekLevel", level);
    }

    /**
     * Intro/outro skipping: 0 off, 1 automatic, 2 the times set per folder.
     */
    public static Integer getSkipHeaderTail() {
        return Hawk.get("skipHeaderTail", 2);
    }

    public static void setSkipHeaderTail(Integer mode) {
        Hawk.put("skipHeaderTail", mode);
    }

    public static Integer getSkipMode() {
        return getSkipHeaderTail();
    }

    /**
     * Third-party player: 0 never, 1 when decoding fails, 2 always.
     */
    public static int getThirdPlayerStrategy() {
        return Hawk.get("thirdPlayerStrategy", 0);
    }

    public static void setThirdPlayerStrategy(Integer strategy) {
        Hawk.put("thirdPlayerStrategy", strategy);
    }

    /**
     * The third-party player: 1 Kodi, 2 Kodi mod, 3 MX Player, 4 nPlayer, 5 the system player.
     */
    public static Integer getThirdPlayer() {
        return Hawk.get("thirdPlayer", 5);
    }

    public static void setThirdPlayer(Integer player) {
        Hawk.put("thirdPlayer", player);
    }

    /**
     * Play speed.
     */
    public static Float getMultiSpeed() {
        return Hawk.get("playSpeed", 1.0f);
    }

    public static void setMultiSpeed(Float speed) {
        Hawk.put("playSpeed", speed);
    }

    public static float getSpeedRate() {
        return getMultiSpeed();
    }

    public static void setSpeedRate(float speed) {
        setMultiSpeed(speed);
    }

    /**
     * Speed while OK/the screen is held down.
     */
    public static Float getLongPressSpeed() {
        return Hawk.get("longPressSpeed", 3.0f);
    }

    public static void setLongPressSpeed(Float speed) {
        Hawk.put("longPressSpeed", speed);
    }

    public static boolean isAutoPlay() {
        return Hawk.get("autoPlay", false);
    }

    public static boolean isAutoResume() {
        return isAutoPlay();
    }

    public static void setAutoPlay(Boolean autoPlay) {
        Hawk.put("autoPlay", autoPlay);
    }

    /**
     * Whether auto-play of the last video asks first.
     */
    public static boolean isConfirmAutoPlay() {
        return Hawk.get("confirmAutoPlay", true);
    }

    public static void setConfirmAutoPlay(Boolean confirm) {
        Hawk.put("confirmAutoPlay", confirm);
    }

    public static boolean isAutoPlayPrompt() {
        return isConfirmAutoPlay();
    }

    public static boolean isAskBeforeResume() {
        return isConfirmAutoPlay();
    }

    public static boolean isAutoStart() {
        return Hawk.get("autoStart", false);
    }

    public static void setAutoStart(Boolean autoStart) {
        Hawk.put("autoStart", autoStart);
    }

    /**
     * Screen saver delay in seconds while playback is paused; 0 disables it.
     */
    public static int getScreenSaverTriggerTime() {
        return Hawk.get("screenSaverTriggerTime", 300);
    }

    public static void setScreenSaverTriggerTime(Integer seconds) {
        Hawk.put("screenSaverTriggerTime", seconds);
    }

    /**
     * Screen saver: 1 text, 2 video frames.
     */
    public static Integer getScreenSaverType() {
        return Hawk.get("screenSaverType", 1);
    }

    public static void setScreenSaverType(Integer type) {
        Hawk.put("screenSaverType", type);
    }

    public static boolean getDisplayAbnormal() {
        return Hawk.get("displayAbnormal", false);
    }

    public static void setDisplayAbnormal(Boolean fix) {
        Hawk.put("displayAbnormal", fix);
    }

    // ----- history -----

    /**
     * Whether play history is kept in the cloud instead of locally.
     */
    public static boolean isCloudSync() {
        return Hawk.get("cloudSync", false);
    }

    public static void setCloudSync(Boolean cloudSync) {
        Hawk.put("cloudSync", cloudSync);
    }

    public static boolean isCloudSyncEnabled() {
        return isCloudSync();
    }

    /**
     * Whether history shows one entry per folder (series) instead of one per video.
     */
    public static boolean isCombineHistory() {
        return Hawk.get("combineHistory", true);
    }

    public static void setCombineHistory(Boolean combine) {
        Hawk.put("combineHistory", combine);
    }

    public static boolean isSeriesMode() {
        return isCombineHistory();
    }

    public static boolean isGroupBySeries() {
        return isCombineHistory();
    }

    /**
     * Whether play progress is saved.
     */
    public static boolean isSaveHistory() {
        return Hawk.get("saveHistory", true);
    }

    public static void setSaveHistory(Boolean save) {
        Hawk.put("saveHistory", save);
    }

    public static boolean isSaveProgressEnabled() {
        return isSaveHistory();
    }

    public static int getMaxHistoryCount() {
        return Hawk.get("maxHistoryCount", 100);
    }

    public static int getHistoryLimit() {
        return getMaxHistoryCount();
    }
}
