package androidx.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welsatra.cloudisk.gesture_video_ctrl.VideoGestureView;

/**
 * Touch gestures over a player's video view. A tap, a drag, a press and a long press go to the
 * {@link GestureListener}. A sideways drag is a seek: it moves the gesture view's bar from the
 * percentage set at touch-down, and {@link #getSeekPosition(long)} turns it into a position. An
 * up-and-down drag on the left half sets the window's brightness. Lifting the finger after a long
 * press is reported as onSingleTapUp, so the screen can undo what the long press started.
 */
public class VideoPlayer {
    private final Window window;
    private final View view;
    private final VideoGestureView gestureView;
    private final GestureDetector detector;
    private GestureListener listener = new GestureListener();
    /** 0 none yet, 1 seeking, 2 brightness; fixed by the first move of each drag. */
    private int dragMode;
    private int startProgress;
    private int seekProgress = -1;
    private float startBrightness;
    private boolean longPressed;
    private boolean gestureEnabled = true;
    private SeekListener seekListener;
    private long duration;

    @SuppressLint("ClickableViewAccessibility")
    public VideoPlayer(Context context, Window window, View view, VideoGestureView gestureView) {
        this.window = window;
        this.view = view;
        this.gestureView = gestureView;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                dragMode = 0;
                seekProgress = -1;
                listener.onDown(e);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                listener.onTap(e);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                listener.onSingleTapUp(e);
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                longPressed = true;
                listener.onLongPress(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e1 == null) {
                    return false;
                }
                onDrag(e1, e2);
                listener.onScroll(e1, e2, distanceX, distanceY);
                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!gestureEnabled) {
                    return false;
                }
                boolean handled = detector.onTouchEvent(event);
                int action = event.getActionMasked();
                if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && longPressed) {
                    longPressed = false;
                    listener.onSingleTapUp(event);
                }
                long seekTo = getSeekPosition(duration);
                if (action == MotionEvent.ACTION_UP && seekTo >= 0 && seekListener != null) {
                    seekListener.onSeek(seekTo);
                }
                return handled;
            }
        });
    }

    private void onDrag(MotionEvent e1, MotionEvent e2) {
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        if (dragMode == 0) {
            dragMode = Math.abs(dx) >= Math.abs(dy) || e1.getX() > width / 2f ? 1 : 2;
            startBrightness = window.getAttributes().screenBrightness;
            if (startBrightness < 0) {
                startBrightness = 0.5f;
            }
        }
        if (dragMode == 1) {
            seekProgress = clamp(startProgress + (int) (dx * 100 / width), 0, 100);
            gestureView.setProgress(seekProgress);
        } else {
            float brightness = Math.max(0.01f, Math.min(1f, startBrightness - dy / height));
            WindowManager.LayoutParams params = window.getAttributes();
            params.screenBrightness = brightness;
            window.setAttributes(params);
            gestureView.setProgress((int) (brightness * 100));
            gestureView.showAutoHide();
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public void setGestureListener(GestureListener listener) {
        this.listener = listener == null ? new GestureListener() : listener;
    }

    /**
     * Where the sideways drag points in a media of this length (ms), or -1 when no seek drag is
     * going on.
     */
    public long getSeekPosition(long duration) {
        if (dragMode != 1 || seekProgress < 0 || duration <= 0) {
            return -1;
        }
        return duration * seekProgress / 100;
    }

    /** Shows a text (the seek target) on the gesture view for a moment. */
    public void showSeekTime(String text) {
        gestureView.setVideoTime(text);
        gestureView.showAutoHide();
    }

    /** The playback position in percent when the finger went down; a seek drag starts from it. */
    public void setProgress(int percent) {
        startProgress = clamp(percent, 0, 100);
        gestureView.setProgress(startProgress);
    }

    /** Told where a sideways drag ends (ms in the media of {@link #setDuration}). */
    public void setSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The position (ms) when the finger went down; a seek drag starts from it. */
    public void setCurrentPosition(long positionMs) {
        if (duration > 0) {
            setProgress((int) (positionMs * 100 / duration));
        }
    }

    /** Window brightness 0.01-1; a negative value keeps the system's. */
    public void setBrightness(float brightness) {
        if (brightness < 0) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = Math.max(0.01f, Math.min(1f, brightness));
        window.setAttributes(params);
    }

    public void setInitialBrightness(float brightness) {
        setBrightness(brightness);
    }

    public float getBrightness() {
        return window.getAttributes().screenBrightness;
    }

    /** Shows a short text (e.g. the long-press speed) on the gesture view. */
    public void showTip(String text) {
        showSeekTime(text);
    }

    /** Off while the screen is locked: touches are not handled. */
    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    /** Stops listening to the view's touches. */
    public void release() {
        view.setOnTouchListener(null);
        gestureView.setVisibility(View.GONE);
    }

    public interface SeekListener {
        void onSeek(long positionMs);
    }

    /**
     * What the screen does on a gesture; each method does nothing until overridden.
     */
    public static class GestureListener {
        public void onTap(MotionEvent event) {
        }

        public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        }

        public void onDown(MotionEvent event) {
        }

        public void onLongPress(MotionEvent event) {
        }

        public void onSingleTapUp(MotionEvent event) {
        }
    }
}
