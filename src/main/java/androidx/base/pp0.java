package androidx.base;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

/**
 * Feedback of the QR login: a short tone when the phone has scanned the code.
 */
public class pp0 {
    private static final int TONE_MS = 150;

    /** Plays the scan-acknowledge tone. */
    public static void d() {
        try {
            final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            tone.startTone(ToneGenerator.TONE_PROP_ACK, TONE_MS);
            new Handler(Looper.getMainLooper()).postDelayed(tone::release, TONE_MS + 50);
        } catch (RuntimeException | LinkageError e) {
            LogUtil.e("扫码提示音播放失败", e);
        }
    }
}
