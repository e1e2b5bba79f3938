package androidx.base;

/**
 * A splash screen picture of the app's server: its id (also the name of its image in
 * {@link AdImageStore}), the line shown under it, and how long it stays (seconds).
 */
public class SplashTip {
    public Integer id;
    public String tipMsg;
    public Integer showTimeSec;
    /** Where the picture is fetched from. */
    public String imageUrl;

    public Integer getId() {
        return id;
    }

    public String getTipMsg() {
        return tipMsg;
    }

    public Integer getShowTimeSec() {
        return showTimeSec;
    }
}
