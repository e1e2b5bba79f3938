package androidx.base;

import com.welsatra.cloudisk.tv.bean.VideoItem;

/**
 * {@link OnVideoSelectedListener} under its obfuscated name: a gets the picked video.
 */
public abstract class jq implements OnVideoSelectedListener {

    public abstract void a(Object item);

    @Override
    public void onVideoSelected(VideoItem item) {
        a(item);
    }
}
