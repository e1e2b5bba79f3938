package androidx.base;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.welsatra.cloudisk.gesture_video_ctrl.VideoGestureView;

/**
 * {@link VideoPlayer} (touch gestures over the video) under the name the ExoPlayer player uses.
 */
public class VideoGestureHelper extends VideoPlayer {

    public VideoGestureHelper(Context context, Window window, View view, VideoGestureView gestureView) {
        super(context, window, view, gestureView);
    }

    public static class GestureListener extends VideoPlayer.GestureListener {
    }
}
