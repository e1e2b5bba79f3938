package androidx.base;

/**
 * The intro/outro skip setting of a series, as the player's 追剧 tab posts it (event 9) for the
 * app's server: the folder name, the content hash of its first video, that video's length and the
 * skip times (seconds).
 */
public class UserParams {
    private String parentName;
    private String contentHash;
    private int durationTime;
    private int startTime;
    private int endTime;

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getContentHash() {
        return contentHash;
    }

    public void setContentHash(String contentHash) {
        this.contentHash = contentHash;
    }

    public int getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(int durationTime) {
        this.durationTime = durationTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
