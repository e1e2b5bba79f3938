package androidx.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.activity.ScreenSaverDialog;

import org.videolan.libvlc.MediaPlayer;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Two things under one name.
 * <p>
 * As an object: the time bar of a libVLC player screen (elapsed time, a seek bar, the length) and
 * its buffering label, laid over the screen's content. The screen feeds it the player's events.
 * Left and right show the bar and move the seek bar (it takes focus); releasing the key seeks.
 * The bar hides itself 5 s after the last use, except while paused.
 * <p>
 * Statically: the membership notice of the home screen. checkVip shows it over the screen unless
 * the account is a member; while it shows, the screen hands it every key (isShowing,
 * dispatchEvent), and OK or BACK closes it.
 * <p>
 * Made with a window and a handler (the ExoPlayer player base's controls, there while playback is
 * paused): the screen saver of a player screen. After
 * {@link SettingsPrefs#getScreenSaverTriggerTime()} seconds without a key (each key calls
 * resetTimer) it shows {@link ScreenSaverDialog} for the bound video; with autoHide the next key
 * the screen gets takes it away, and when the saver closes itself on a key the wait starts again.
 */
public class PlayerController {
    private static final long HIDE_DELAY = 5000;
    private static final long SEEK_STEP_SECONDS = 10;
    private static WeakReference<View> noticeView;

    private final MediaPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View overlay;
    private final View bar;
    private final TextView timeView;
    private final TextView durationView;
    private final TextView bufferingView;
    private final SeekBar seekBar;
    private final TextView titleView;
    private final Runnable hideBar = this::hideControls;
    private long duration;
    private boolean seeking;
    private boolean paused;

    public PlayerController(Activity activity, MediaPlayer player) {
        this.player = player;
        ViewGroup content = activity.findViewById(android.R.id.content);
        overlay = LayoutInflater.from(activity).inflate(R.layout.layout_player_controller, content, false);
        content.addView(overlay);
        bar = overlay.findViewById(R.id.layoutCtrlBar);
        timeView = overlay.findViewById(R.id.tvCtrlTime);
        durationView = overlay.findViewById(R.id.tvCtrlDuration);
        bufferingView = overlay.findViewById(R.id.tvCtrlBuffering);
        seekBar = overlay.findViewById(R.id.sbCtrlProgress);
        titleView = overlay.findViewById(R.id.tvCtrlTitle);
        seekBar.setKeyProgressIncrement((int) SEEK_STEP_SECONDS);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    timeView.setText(formatTime(progress * 1000L));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seekTo(bar.getProgress() * 1000L);
            }
        });
        PlayerManager.getInstance().register(player);
    }

    // ----- the time bar -----

    /** The name of the video, shown above the bar. */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void onVideoLayoutClick(View view) {
        if (bar.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * Shows the bar; it hides again after 5 s unless the player is paused.
     */
    public void showControls() {
        bar.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideBar);
        if (!paused) {
            handler.postDelayed(hideBar, HIDE_DELAY);
        }
    }

    public void hideControls() {
        handler.removeCallbacks(hideBar);
        if (seekBar.hasFocus()) {
            seekBar.clearFocus();
        }
        bar.setVisibility(View.GONE);
    }

    public void onPaused() {
        paused = true;
        showControls();
    }

    /**
     * The first picture is out, so playback runs.
     */
    public void onVideoOutput() {
        paused = false;
        hideBuffering();
    }

    public void setBuffering(float percent) {
        bufferingView.setText(String.format(Locale.ROOT, "缓冲中 %d%%", (int) percent));
    }

    public void showBuffering() {
        bufferingView.setVisibility(View.VISIBLE);
    }

    public void hideBuffering() {
        bufferingView.setVisibility(View.GONE);
    }

    /**
     * Length of the media in milliseconds.
     */
    public void setDuration(long length) {
        duration = length;
        seekBar.setMax((int) (length / 1000));
        durationView.setText(formatTime(length));
    }

    /**
     * Playback position in milliseconds; ignored while the user is moving the seek bar.
     */
    public void updateTime(long time) {
        paused = false;
        if (seeking) {
            return;
        }
        if (duration <= 0 && player.getLength() > 0) {
            setDuration(player.getLength());
        }
        seekBar.setProgress((int) (time / 1000));
        timeView.setText(formatTime(time));
    }

    /**
     * Left or right went down: the seek bar stops following playback.
     */
    public void onSeekKeyDown() {
        seeking = true;
    }

    /**
     * Left or right: the bar shows and the seek bar takes focus, so the key moves it.
     */
    public void onSeekKey() {
        showControls();
        if (!seekBar.hasFocus()) {
            seekBar.requestFocus();
        }
    }

    /**
     * Left or right came up: playback jumps to the seek bar's position.
     */
    public void onSeekKeyUp() {
        if (seeking) {
            seekTo(seekBar.getProgress() * 1000L);
        }
        showControls();
    }

    private void seekTo(long time) {
        seeking = false;
        if (duration > 0) {
            player.setTime(Math.min(time, duration));
        }
        timeView.setText(formatTime(time));
    }

    public void release() {
        if (saverHandler != null) {
            saverHandler.removeCallbacks(showSaver);
            hideScreenSaver();
            return;
        }
        handler.removeCallbacksAndMessages(null);
        PlayerManager.getInstance().unregister(player);
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
    }

    private static String formatTime(long ms) {
        long seconds = Math.max(0, ms / 1000);
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.ROOT, "%02d:%02d", m, s);
    }

    // ----- the screen saver -----

    private Activity saverActivity;
    private Handler saverHandler;
    private VideoItem saverItem;
    private boolean autoHide;
    private ScreenSaverDialog saverDialog;
    private final Runnable showSaver = this::showScreenSaver;

    public PlayerController(Activity activity, Window window, Handler handler) {
        this.player = null;
        this.overlay = null;
        this.bar = null;
        this.timeView = null;
        this.durationView = null;
        this.bufferingView = null;
        this.seekBar = null;
        this.titleView = null;
        this.saverActivity = activity;
        this.saverHandler = handler;
    }

    /** The video whose frames the screen saver shows. */
    public void bindItem(VideoItem item) {
        saverItem = item;
    }

    /** Whether a key takes the screen saver away. */
    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    /** A key was pressed: the wait for the screen saver starts again. */
    public void resetTimer() {
        saverHandler.removeCallbacks(showSaver);
        if (autoHide) {
            hideScreenSaver();
        }
        int seconds = SettingsPrefs.getScreenSaverTriggerTime();
        if (seconds > 0) {
            saverHandler.postDelayed(showSaver, seconds * 1000L);
        }
    }

    private void showScreenSaver() {
        if (saverActivity.isFinishing() || saverDialog != null) {
            return;
        }
        // The saver closes itself on a key: the wait then starts again.
        ScreenSaverDialog[] shown = new ScreenSaverDialog[1];
        shown[0] = new ScreenSaverDialog(saverItem, () -> {
            if (saverDialog == shown[0]) {
                saverDialog = null;
                resetTimer();
            }
        });
        saverDialog = shown[0];
        saverDialog.show(((FragmentActivity) saverActivity).getSupportFragmentManager(), "ScreenSaverDialog");
    }

    private void hideScreenSaver() {
        if (saverDialog != null) {
            ScreenSaverDialog dialog = saverDialog;
            saverDialog = null;
            dialog.dismissAllowingStateLoss();
        }
    }

    // ----- the membership notice -----

    /**
     * Shows the membership notice over the screen unless the account is a member.
     */
    public static void checkVip(Activity activity) {
        if (SettingsPrefs.isMemberLogin() || isShowing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_notice_popup, content, false);
        String message = DeviceUtil.getConfig().getQkp().getMessage();
        ((TextView) view.findViewById(R.id.tvPopupMessage))
                .setText(TextUtils.isEmpty(message) ? "您还不是会员，部分功能受限" : message);
        content.addView(view);
        noticeView = new WeakReference<>(view);
    }

    public static boolean isShowing() {
        View view = noticeView == null ? null : noticeView.get();
        return view != null && view.getParent() != null;
    }

    /**
     * The notice takes the key: OK or BACK (on release) closes it, other keys do nothing.
     */
    public static void dispatchEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                View view = noticeView == null ? null : noticeView.get();
                if (view != null && view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                noticeView = null;
                break;
            default:
                break;
        }
    }
}
