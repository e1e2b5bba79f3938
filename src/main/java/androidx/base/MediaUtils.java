package androidx.base;

import com.orhanobut.hawk.Hawk;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * libVLC helpers of the enhanced player: the picture scale chosen in the control pad (kept in
 * Hawk), the options a cloud link needs, and whether the player holds a playable media.
 */
public class MediaUtils {
    private static final String KEY_SCALE_TYPE = "vlcScaleType";

    /** The picture scale chosen last; fitting the screen at first. */
    public static MediaPlayer.ScaleType getScaleType() {
        String name = Hawk.get(KEY_SCALE_TYPE, MediaPlayer.ScaleType.SURFACE_BEST_FIT.name());
        try {
            return MediaPlayer.ScaleType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return MediaPlayer.ScaleType.SURFACE_BEST_FIT;
        }
    }

    public static void setScaleType(MediaPlayer.ScaleType scaleType) {
        Hawk.put(KEY_SCALE_TYPE, scaleType.name());
    }

    /**
     * Options for a media read from a cloud link: a network cache of 1.5 s, and the Referer the
     * drive's download links ask for.
     */
    public static void applyNetworkOptions(Media media) {
        media.addOption(":network-caching=1500");
        media.addOption(":http-referrer=https://www.aliyundrive.com/");
    }

    /** Whether the player holds a media whose length is known, so time and length can be read. */
    public static boolean isAvailable(MediaPlayer mediaPlayer) {
        return mediaPlayer != null && mediaPlayer.hasMedia() && mediaPlayer.getLength() > 0;
    }
}
