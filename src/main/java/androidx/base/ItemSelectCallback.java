package androidx.base;

import com.welsatra.cloudisk.tv.bean.VideoItem;

/**
 * {@link OnVideoSelectedListener} under the name the ExoPlayer player uses: onSelect gets the picked
 * video.
 */
public abstract class ItemSelectCallback implements OnVideoSelectedListener {

    public abstract void onSelect(Object item);

    @Override
    public void onVideoSelected(VideoItem item) {
        onSelect(item);
    }
}
