package androidx.base;

import android.app.Activity;
import android.view.View;

import org.videolan.libvlc.MediaPlayer;

/**
 * Short names of {@link PlayerController}, the libVLC player's time bar and buffering label.
 */
public class xn0 extends PlayerController {

    public xn0(Activity activity, MediaPlayer player) {
        super(activity, player);
    }

    /** Hides the bar (the control pad opened). */
    public void d() {
        hideControls();
    }

    /** Hides the bar (playback resumed). */
    public void e() {
        hideControls();
    }

    public void f() {
        hideBuffering();
    }

    public void g() {
        onVideoOutput();
    }

    public void j() {
        release();
    }

    /** A new video is loading. */
    public void k() {
        showBuffering();
    }

    public void l() {
        onSeekKeyDown();
    }

    public void m(float percent) {
        setBuffering(percent);
    }

    public void n(long length) {
        setDuration(length);
    }

    public void o(View view) {
        onVideoLayoutClick(view);
    }

    public void p(long time) {
        updateTime(time);
    }

    public void q() {
        onSeekKeyUp();
    }

    public void r() {
        onSeekKey();
    }

    /** Hides the bar (the first picture is out). */
    public void s() {
        hideControls();
    }

    public void t() {
        showBuffering();
    }

    public void u(String title) {
        setTitle(title);
    }

    public void v() {
        onPaused();
    }

    /** Playing. */
    public void w() {
        onVideoOutput();
    }
}
