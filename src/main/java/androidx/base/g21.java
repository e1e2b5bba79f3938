package androidx.base;

/**
 * Short names of {@link SettingsPrefs}.
 */
public class g21 extends SettingsPrefs {

    /** Whether resource search is switched off for Aliyun. */
    public static boolean M() {
        return isSearchDisabled();
    }

    /** Third-party player strategy: 0 never, 1 on decode failure, 2 always. */
    public static int f() {
        return getThirdPlayerStrategy();
    }

    /** Search screen tab. */
    public static Integer E() {
        return getSearchMode();
    }

    public static void T0(int mode) {
        setSearchMode(mode);
    }

    /** Folder colour, -1 for the default. */
    public static int s() {
        return getFolderColor();
    }

    public static boolean e0() {
        return isShowPlayShareTip();
    }

    public static void b1(boolean show) {
        setShowPlayShareTip(show);
    }

    /** Share listing sort order. */
    public static int G() {
        return getSortType();
    }

    /** History grouped per folder. */
    public static boolean x() {
        return isGroupBySeries();
    }

    /** History kept in the cloud. */
    public static boolean N() {
        return isCloudSync();
    }

    /** How many history entries are shown. */
    public static int w() {
        return getMaxHistoryCount();
    }

    /** Audio player order: 0 loop, 1 random, 2 repeat one. */
    public static Integer b() {
        return getAudioPlayMode();
    }

    public static void k0(int mode) {
        setAudioPlayMode(mode);
    }

    /** Play quality (template id, or OrgHD). */
    public static String Q() {
        return getVideoQuality();
    }

    public static void i1(String quality) {
        setVideoQuality(quality);
    }

    /** After a video: -1 stop, 0 next, 1 same again. */
    public static Integer z() {
        return getPlayMode();
    }

    /** Play speed. */
    public static float A() {
        return getSpeedRate();
    }

    /** Whether progress is saved. */
    public static boolean B() {
        return isSaveHistory();
    }

    /** libVLC digital audio output: 1 on. */
    public static int m() {
        return getAudioOutputMode();
    }

    /** Whether a subtitle of the same name is loaded on its own. */
    public static boolean d() {
        return isAutoSubtitle();
    }
}
