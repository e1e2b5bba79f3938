/*
 * Edits per-folder skip times for a series: seconds to skip at the start of each episode and
 * before its end, keyed by the played item's parent folder id. initData shows the folder name,
 * starts a once-a-second progress readout, loads any saved SkipRecord and wires buttons that
 * nudge, capture or clear the two values. Edits only change the fields and set the dirty flag.
 * onDestroyView stops the readout and, if the fragment is dirty and a value is non-zero, saves the
 * pair and posts event 9, adding a SkipSetting payload when both values exceed 5 seconds.
 */
package com.welsatra.cloudisk.tv.enhance.ui.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.base.AliyunFileApi;
import androidx.base.AppEventBus;
import androidx.base.ToastUtil;
import androidx.base.SkipRecord;
import androidx.base.PlayHistoryStore;
import androidx.base.SkipSetting;
import androidx.base.HttpResponse;
import androidx.base.MediaUtils;
import androidx.base.TimeFormat;

import com.welsatra.cloudisk.tv.aliyunpan.response.GetFileResp;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.fragment.BaseCtrlPadFragment;

import java.util.List;

import org.videolan.libvlc.MediaPlayer;

public class FragmentVideoTvPlay extends BaseCtrlPadFragment {

    private MediaPlayer mediaPlayer;
    private List<VideoItem> videoList;
    private VideoItem videoItem;
    private Button headUpButton, headDownButton, tailUpButton, tailDownButton;
    /**
     * Both values are in seconds; startSkipSec counts from the beginning and endSkipSec counts
     * back from the end of the video.
     */
    private long startSkipSec = 0, endSkipSec = 0;
    /**
     * Set by every nudge or capture button and checked in onDestroyView, so closing the view
     * without edits saves nothing. The clear button writes to the store directly and does not set
     * it.
     */
    private boolean dirty = false;
    private TextView startTimeView, endTimeView, remainingTimeView, folderNameView;
    /**
     * Holds the self-rescheduling progress task until onDestroyView empties it.
     */
    private Handler handler = new Handler();

    public FragmentVideoTvPlay() {
    }

    public boolean isDirty() {
        return dirty;
    }

    public void markDirty() {
        this.dirty = true;
    }

    /**
     * Only this constructor sets the player, item and list that initData and onDestroyView read.
     */
    public FragmentVideoTvPlay(MediaPlayer mediaPlayer,
                               VideoItem videoItem,
                               List<VideoItem> videoList) {
        super();
        this.mediaPlayer = mediaPlayer;
        this.videoItem = videoItem;
        this.videoList = videoList;
    }

    /**
     * The parameter shadows the field. It subtracts 5, clamps at 0, shows the result and returns
     * it for the caller to store; for example, 3 becomes -2, then 0.
     */
    private long seekBackward(TextView textView, long startSkipSec) {
        startSkipSec = startSkipSec - 5;
        startSkipSec = startSkipSec < 0 ? 0 : startSkipSec;
        showTime(textView, startSkipSec);
        return startSkipSec;
    }

    /**
     * Adds 5 with no upper bound, then shows and returns the new value for the caller to store.
     */
    private long seekForward(TextView textView, long startSkipSec) {
        startSkipSec = startSkipSec + 5;
        showTime(textView, startSkipSec);
        return startSkipSec;
    }

    private void showTime(TextView textView, long timeInSec) {
        String timeText = TimeFormat.formatSeconds(timeInSec);
        textView.setText(timeText);
    }

    /**
     * These static helpers only forward to the instance methods of the given fragment.
     */
    private static void updateProgressStatic(FragmentVideoTvPlay fragmentVideoTvPlay) {
        fragmentVideoTvPlay.updateProgressText();
    }

    private static void scheduleProgressStatic(FragmentVideoTvPlay fragmentVideoTvPlay) {
        fragmentVideoTvPlay.scheduleProgressUpdate();
    }

    /**
     * Each run refreshes the text and then posts the next run 1000 ms later, so the loop continues
     * until onDestroyView calls removeCallbacksAndMessages.
     */
    private void scheduleProgressUpdate() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateProgressStatic(FragmentVideoTvPlay.this);
                scheduleProgressStatic(FragmentVideoTvPlay.this);
            }
        }, 1000);
    }

    private void updateProgressText() {
        // While MediaUtils.isAvailable rejects the player, the last text stays on screen.
        if (!MediaUtils.isAvailable(mediaPlayer)) {
            return;
        }
        String currentTxt = TimeFormat.formatSeconds(mediaPlayer.getTime() / 1000);
        // getTime and getLength are in milliseconds and are cut to whole seconds before
        // formatting.
        String remainingText = TimeFormat.formatSeconds((mediaPlayer.getLength() - mediaPlayer.getTime()) / 1000);
        String progressText = String.format("当前时间 %s        距片尾时间 %s", currentTxt, remainingText);
        remainingTimeView.setText(progressText);
    }

    private static long seekForwardStatic(FragmentVideoTvPlay fragmentVideoTvPlay, TextView textView, long startSkipSec) {
        return fragmentVideoTvPlay.seekForward(textView, startSkipSec);
    }

    private static long seekBackwardStatic(FragmentVideoTvPlay fragmentVideoTvPlay, TextView textView, long startSkipSec) {
        return fragmentVideoTvPlay.seekBackward(textView, startSkipSec);
    }

    private static void showTimeStatic(FragmentVideoTvPlay fragmentVideoTvPlay, TextView textView, long startSkipSec) {
        fragmentVideoTvPlay.showTime(textView, startSkipSec);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_tvplay;
    }

    @Override
    public void initData() {

        folderNameView = (TextView) findView(R.id.tvFolderName);
        String folderId = videoItem.getParentFileId();
        // The parent id "root" is shown as 首页 without a request. Any other id is looked up
        // asynchronously, and the name is set only on success, so the view keeps its layout text
        // until then or on failure.
        if ("root".equals(folderId)) {
            folderNameView.setText("首页");
        } else {
            AliyunFileApi.getInstance().getFile(videoItem.getDriveId(), folderId, new AliyunFileApi.FileInfoCallback<GetFileResp>() {
                @Override
                public void onStart(HttpResponse<GetFileResp> response) {
                    super.onStart(response);
                }


                @Override
                public void onSuccess(HttpResponse<GetFileResp> response) {
                    FragmentVideoTvPlay.this.folderNameView.setText(response.body().getName());
                    super.onSuccess(response);
                }
            });
        }
        startTimeView = (TextView) findView(R.id.tvStartTime);
        endTimeView = (TextView) findView(R.id.tvEndTime);
        remainingTimeView = (TextView) findView(R.id.tvDistanceEndTime);
        // Fills the readout at once, because the scheduled run first fires only after one second.
        updateProgressText();
        scheduleProgressUpdate();

        // Restores the values saved for this folder; with no record both stay 0 and the time views
        // keep their layout text.
        SkipRecord skipRecord = PlayHistoryStore.getSkipRecord(folderId);
        if (skipRecord != null) {
            startSkipSec = skipRecord.startSkipTimeSec;
            endSkipSec = skipRecord.endSkipTimeSec;
            showTime(startTimeView, startSkipSec);
            showTime(endTimeView, skipRecord.endSkipTimeSec);
        }

        // 头尾下一集的调整
        headUpButton = (Button) findView(R.id.btnHeadUp);
        // The up and down buttons move a value by 5 seconds and mark the fragment dirty.
        headDownButton = (Button) findView(R.id.btnHeadDown);
        tailUpButton = (Button) findView(R.id.btnTailUp);
        tailDownButton = (Button) findView(R.id.btnTailDown);
        headUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSkipSec = seekForwardStatic(FragmentVideoTvPlay.this, startTimeView, startSkipSec);
                markDirty();
            }
        });

        headDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSkipSec = seekBackwardStatic(FragmentVideoTvPlay.this, startTimeView, startSkipSec);
                markDirty();
            }
        });

        tailUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endSkipSec = seekForwardStatic(FragmentVideoTvPlay.this, endTimeView, endSkipSec);
                markDirty();
            }
        });

        tailDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endSkipSec = seekBackwardStatic(FragmentVideoTvPlay.this, endTimeView, endSkipSec);
                showTimeStatic(FragmentVideoTvPlay.this, endTimeView, endSkipSec);
                markDirty();
            }
        });

        findView(R.id.btnSetCurrentStartTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MediaUtils.isAvailable(mediaPlayer)) {
                    return;
                }
                // Captures the current position, in whole seconds, as the start skip.
                startSkipSec = mediaPlayer.getTime() / 1000;
                showTimeStatic(FragmentVideoTvPlay.this, startTimeView, startSkipSec);
                markDirty();
            }
        });
        findView(R.id.btnSetCurrentEndTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MediaUtils.isAvailable(mediaPlayer)) {
                    return;
                }
                // The end skip is the time left from the current position; for example, a length
                // of 2,700,000 ms at 2,580,000 ms gives 120 seconds.
                endSkipSec = (mediaPlayer.getLength() - mediaPlayer.getTime()) / 1000;
                showTimeStatic(FragmentVideoTvPlay.this, endTimeView, endSkipSec);
                markDirty();
            }
        });
        findView(R.id.btnClearHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes zeros straight to the store and posts event 9 with no payload. Because
                // both fields become 0, onDestroyView will not save again, even if earlier edits
                // set the dirty flag.
                PlayHistoryStore.saveSkipTime(folderId, 0, 0);
                startSkipSec = 0;
                endSkipSec = 0;
                showTimeStatic(FragmentVideoTvPlay.this, startTimeView, 0);
                showTimeStatic(FragmentVideoTvPlay.this, endTimeView, endSkipSec);
                ToastUtil.show("清除追剧设置成功");

                AppEventBus.post(9);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the progress loop so that no run touches the views after they are gone.
        handler.removeCallbacksAndMessages(null);

        // Saves only when something was edited and at least one value is non-zero; for example, a
        // start of 3 with an end of 0 is still saved.
        if ((startSkipSec > 0 || endSkipSec > 0) && isDirty()) {
            PlayHistoryStore.saveSkipTime(videoItem.getParentFileId(), startSkipSec, endSkipSec);
            double durationTime = videoItem.getDuration();
            // A SkipSetting is built only when both values exceed 5 seconds; otherwise, as with a
            // start of 3, event 9 is posted without one. The payload takes the first list item's
            // content hash, the folder name currently shown, the item's duration cut to an int,
            // and the two skip times; with a null or empty list nothing is posted.
            if (startSkipSec > 5 && endSkipSec > 5) {
                if (videoList != null && !videoList.isEmpty()) {
                    String videoHash = videoList.get(0).getContentHash();

                    SkipSetting skipSetting = new SkipSetting();
                    skipSetting.setParentName(folderNameView.getText().toString());
                    skipSetting.setContentHash(videoHash);
                    skipSetting.setDurationTime((int) durationTime);
                    skipSetting.setStartTime((int) startSkipSec);
                    skipSetting.setEndTime((int) endSkipSec);
                    AppEventBus.post(9, skipSetting);
                }
            } else {
                AppEventBus.post(9);
            }
            ToastUtil.show("追剧设置已保存");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
