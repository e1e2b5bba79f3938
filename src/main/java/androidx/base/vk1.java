package androidx.base;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * Short names of {@link MediaUtils}.
 */
public class vk1 extends MediaUtils {

    public static MediaPlayer.ScaleType a() {
        return getScaleType();
    }

    public static void d(MediaPlayer.ScaleType scaleType) {
        setScaleType(scaleType);
    }

    public static void c(Media media) {
        applyNetworkOptions(media);
    }
}
