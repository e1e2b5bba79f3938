/*
 * Sets how many seconds to skip at the start and end of an episode, next to a clock showing
 * current position and time left. initData reads any saved skip pair for the file and wires
 * buttons that nudge the values by five seconds, take them from the playback position, or clear
 * them. It also starts a one-second refresh on the handler. Edits only mark the fragment modified;
 * onDestroyView stops the refresh, saves the pair and posts event 9, with a record or without
 * data.
 */
package com.welsatra.cloudisk.tv.quark.player.exo.dialog;

import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import androidx.base.NumberText;
import androidx.base.AppEventBus;
import androidx.base.ToastUtil;
import androidx.base.SkipRecord;
import androidx.base.PlayRecordStore;
import androidx.base.TimeUtil;
import androidx.base.TvPlayInfo;

import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.fragment.BaseCtrlPadFragment;
import com.google.android.exoplayer2.Player;

import java.util.List;

/**
 * 追剧
 */
public class FragmentVideoTvPlay extends BaseCtrlPadFragment {

    public Player player;
    public TextView folderNameView, startTimeView, endTimeView, distanceEndTimeView;
    public VideoItem videoItem;
    public List<VideoItem> playlist;
    public Button headUpButton, headDownButton, tailUpButton, tailDownButton;
    /**
     * Start skip is seconds from the beginning; end skip is seconds before the end of the video.
     */
    public long startSkipSec = 0, endSkipSec = 0;
    /**
     * Set by every button that changes a value; onDestroyView saves only while it is true.
     */
    public boolean modified = false;

    /**
     * Drives the repeating refresh; onDestroyView removes all its pending callbacks so the loop
     * ends with the view.
     */
    public Handler handler = new Handler();

    public FragmentVideoTvPlay() {
    }

    public boolean isModified() {
        return modified;
    }

    public void markModified() {
        this.modified = true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_tvplay;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);

        // A modified pair that is zero at both ends is not saved here; the clear button stores
        // zeros itself.
        if ((startSkipSec > 0 || endSkipSec > 0) && isModified()) {
            PlayRecordStore.saveSkipTimes(videoItem.getFileId(), startSkipSec, endSkipSec);

            double totalSec = videoItem.getDuration();
            // Both values must exceed five seconds. In that case a record keyed by the first
            // playlist item's content hash is posted with event 9; otherwise event 9 is posted
            // without data.
            boolean hasOpEd = startSkipSec > 5 && endSkipSec > 5;
            if (hasOpEd) {
                if (playlist != null && !playlist.isEmpty()) {
                    String folderPath = playlist.get(0).getContentHash();
                    TvPlayInfo record = new TvPlayInfo();
                    record.setParentName(folderNameView.getText().toString());
                    record.setContentHash(folderPath);
                    record.setDurationTime((int) totalSec);
                    record.setStartTime((int) startSkipSec);
                    record.setEndTime((int) endSkipSec);
                    AppEventBus.postWithData(9, record);
                }
            } else {
                // 清空片头片尾设置
                AppEventBus.post(9);
            }
            ToastUtil.show("追剧设置已保存");
        }
    }

    @Override
    public void initData() {
        folderNameView = (TextView) findView(R.id.tvFolderName);
        String contentId = videoItem.getFileId();
        folderNameView.setText(videoItem.getFolderName());
        startTimeView = (TextView) findView(R.id.tvStartTime);
        endTimeView = (TextView) findView(R.id.tvEndTime);
        distanceEndTimeView = (TextView) findView(R.id.tvDistanceEndTime);
        // Fills the clock once now, since the scheduled refresh first runs a second later.
        updateTimeDisplay();
        scheduleRefresh();


        // A saved record replaces the zero defaults, so later nudges start from the stored values.
        SkipRecord exist = PlayRecordStore.getSkipRecord(contentId);
        if (exist != null) {
            this.startSkipSec = exist.startSkipTimeSec;
            this.endSkipSec = exist.endSkipTimeSec;

            setTimeText(startTimeView, this.startSkipSec);
            setTimeText(endTimeView, exist.endSkipTimeSec);
        }


        // 初始化按钮
        headUpButton = (Button) findView(R.id.btnHeadUp);
        headDownButton = (Button) findView(R.id.btnHeadDown);
        tailUpButton = (Button) findView(R.id.btnTailUp);
        tailDownButton = (Button) findView(R.id.btnTailDown);

        // 设置点击事件
        headUpButton.setOnClickListener(v -> {
            startSkipSec = shiftForward(startTimeView, startSkipSec);
            markModified();
        });
        headDownButton.setOnClickListener(v -> {
            startSkipSec = shiftBackward(startTimeView, startSkipSec);
            markModified();
        });
        tailUpButton.setOnClickListener(v -> {
            endSkipSec = shiftForward(endTimeView, endSkipSec);
            markModified();
        });
        tailDownButton.setOnClickListener(v -> {
            endSkipSec = shiftBackward(endTimeView, endSkipSec);
            setTimeText(endTimeView, endSkipSec);
            markModified();
        });


        findView(R.id.btnSetCurrentStartTime).setOnClickListener(v -> {
            if (!NumberText.isPlayerReady(player)) return;
            // Position is in milliseconds and integer division drops the fraction, so 65,900 ms
            // becomes 65 s.
            this.startSkipSec = player.getCurrentPosition() / 1000;
            setTimeText(startTimeView, this.startSkipSec);
            markModified();
        });
        findView(R.id.btnSetCurrentEndTime).setOnClickListener(v -> {
            if (!NumberText.isPlayerReady(player)) return;
            // Stores time left rather than position: a 1,440,000 ms video at 1,350,000 ms gives 90
            // seconds to skip at the end.
            this.endSkipSec = (player.getDuration() - player.getCurrentPosition()) / 1000;
            setTimeText(endTimeView, this.endSkipSec);
            markModified();
        });
        findView(R.id.btnClearHistory).setOnClickListener(v -> {
            // Writes zeros and posts event 9 at once; modified keeps its value, but the zero pair
            // keeps onDestroyView from saving again.
            PlayRecordStore.saveSkipTimes(contentId, 0, 0);
            this.startSkipSec = this.endSkipSec = 0;
            setTimeText(startTimeView, this.startSkipSec);
            setTimeText(endTimeView, this.endSkipSec);
            ToastUtil.show("清除追剧设置成功");
            AppEventBus.post(9);
        });
    }


    public final void setTimeText(TextView distanceTextView, long sec) {
        distanceTextView.setText(TimeUtil.formatSeconds(sec));
    }

    /**
     * Adds five seconds with no upper bound and shows the result; the caller must store the
     * returned value.
     */
    public final long shiftForward(TextView distanceTextView, long distanceSec) {
        distanceSec += 5;
        setTimeText(distanceTextView, distanceSec);
        return distanceSec;
    }

    /**
     * Subtracts five seconds, clamping at zero, so 3 becomes 0 rather than -2.
     */
    public final long shiftBackward(TextView distanceTextView, long distanceSec) {
        distanceSec -= 5;
        if (distanceSec < 0) {
            distanceSec = 0;
        }
        setTimeText(distanceTextView, distanceSec);
        return distanceSec;
    }


    /**
     * Re-posts itself after each run, giving a refresh every 1000 ms until the handler's callbacks
     * are removed.
     */
    public final void scheduleRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTimeDisplay();
                scheduleRefresh();
            }
        }, 1000);
    }

    public final void updateTimeDisplay() {
        if (!NumberText.isPlayerReady(player)) return;
        String current = TimeUtil.formatSeconds(player.getCurrentPosition() / 1000);
        // Time left is duration minus position, truncated to whole seconds.
        String remaining = TimeUtil.formatSeconds((player.getDuration() - player.getCurrentPosition()) / 1000);
        distanceEndTimeView.setText(String.format("当前时间 %s        距片尾时间 %s", current, remaining));
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public FragmentVideoTvPlay(Player player, VideoItem currentVideo, List<VideoItem> playlist) {
        this.player = player;
        this.videoItem = currentVideo;
        this.playlist = playlist;
    }
}
