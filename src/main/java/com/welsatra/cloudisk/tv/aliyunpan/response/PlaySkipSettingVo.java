package com.welsatra.cloudisk.tv.aliyunpan.response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson binding of the skip setting the app's server keeps for a series (by the content hash of its
 * first video): seconds skipped at the start and before the end.
 */
public class PlaySkipSettingVo {
    @SerializedName("startTime")
    private int startTime;
    @SerializedName("endTime")
    private int endTime;

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
