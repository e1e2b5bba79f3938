package androidx.base;

import com.welsatra.cloudisk.tv.bean.VideoItem;

/**
 * Told which video was picked in the video list dialog.
 */
public interface OnVideoSelectedListener {
    void onVideoSelected(VideoItem item);
}
