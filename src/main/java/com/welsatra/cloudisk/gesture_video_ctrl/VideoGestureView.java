/*
 * A relative-layout overlay that inflates a center icon, a progress bar and a time label, starts
 * hidden, and shows itself briefly for gesture feedback. Callers set the icon, progress and time,
 * then call showAutoHide. Each call drops the pending HideTask and posts it again, so the overlay
 * stays up until duration milliseconds pass with no further call. HideTask then hides the overlay
 * and the label, and setVideoTime makes the label visible again.
 */
package com.welsatra.cloudisk.gesture_video_ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VideoGestureView extends RelativeLayout {
    public ImageView centerIcon;
    public ProgressBar progressBar;
    public TextView posTimeText;
    public HideTask hideTask;

    /**
     * Auto-hide delay in milliseconds that showAutoHide passes to postDelayed.
     */
    public int duration = 1000;

    public VideoGestureView(Context context) {
        super(context);
        initView(context);
    }

    public VideoGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.show_change_layout, this);
        this.centerIcon = (ImageView) findViewById(R.id.iv_center);
        this.posTimeText = (TextView) findViewById(R.id.tvPosTime);
        this.progressBar = (ProgressBar) findViewById(R.id.pb);
        this.hideTask = new HideTask();

        // Starts hidden; only showAutoHide makes it visible.
        setVisibility(View.GONE);
    }

    public void showAutoHide(){
        setVisibility(View.VISIBLE);
        // Removing before reposting keeps at most this one hide pending, so repeated calls push
        // the hide further out instead of stacking.
        removeCallbacks(this.hideTask);
        postDelayed(this.hideTask, duration);
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    /**
     * Only later showAutoHide calls use the new value; a hide already posted keeps its old delay.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setImageResource(int res){
        this.centerIcon.setImageResource(res);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        Log.d("VideoGestureView", "setProgress: " + progress);
    }

    public void setVideoTime(String time) {
        posTimeText.setVisibility(View.VISIBLE);
        posTimeText.setText(time);
    }

    // hides this view and the time label
    public class HideTask implements Runnable {

        @Override
        public void run() {
            setVisibility(View.GONE);
            posTimeText.setVisibility(View.GONE);
        }
    }

}
