/*
 * Each method of this subclass hands its arguments unchanged to the inherited VideoPlayer method
 * and returns that method's result, so callers using the one-letter names reach the same player
 * state.
 */
package androidx.base;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.welsatra.cloudisk.gesture_video_ctrl.VideoGestureView;

/**
 * Short names of {@link VideoPlayer}.
 */
public class vj1 extends VideoPlayer {

    public vj1(Context context, Window window, View view, VideoGestureView gestureView) {
        super(context, window, view, gestureView);
    }

    public void O(e listener) {
        setGestureListener(listener);
    }

    public long F(long duration) {
        return getSeekPosition(duration);
    }

    public void P(String text) {
        showSeekTime(text);
    }

    public void L(int percent) {
        setProgress(percent);
    }

    /** {@link VideoPlayer.GestureListener} with a = onTap and b = onScroll. */
    public static class e extends GestureListener {
        /**
         * Does nothing unless a subclass overrides it; onTap calls it with the same event.
         */
        public void a(MotionEvent event) {
        }

        public void b(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        }

        @Override
        public void onTap(MotionEvent event) {
            a(event);
        }

        /**
         * Routes the scroll's two events and distances unchanged to b, whose default ignores them.
         */
        @Override
        public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            b(e1, e2, distanceX, distanceY);
        }
    }
}
