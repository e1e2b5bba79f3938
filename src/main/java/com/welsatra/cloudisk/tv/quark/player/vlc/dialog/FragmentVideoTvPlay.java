/*
 * Edits the per-folder skip times for the start and end of a playing video, both held in seconds.
 * The end value counts back from the end of the video. initData shows the folder name, loads any
 * saved skip record, wires the buttons and starts a refresh that shows the current time and the
 * time left once per second. Edit buttons only change the fields and set pendingSave.
 * onDestroyView stops the refresh and, if something changed and either time is positive, saves and
 * then calls gb.b(9, record) or gb.a(9). The clear button saves zeros at once.
 */
package com.welsatra.cloudisk.tv.quark.player.vlc.dialog;

import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import androidx.base.aq0;
import androidx.base.bq0;
import androidx.base.gb;
import androidx.base.ToastUtil;
import androidx.base.jh1;
import androidx.base.PlaySettingUtil;
import androidx.base.mi;
import androidx.base.nn0;
import androidx.base.qx0;
import androidx.base.MediaUtils;

import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.fragment.BaseCtrlPadFragment;

import java.util.List;

import org.videolan.libvlc.MediaPlayer;

/**
 * 追剧Fragment
 */
public class FragmentVideoTvPlay extends BaseCtrlPadFragment {

    public Button headUpButton;
    public Button headDownButton;
    public Button tailUpButton;
    public Button tailDownButton;
    public MediaPlayer mediaPlayer;
    public VideoItem videoItem;
    public long startSkipTime = 0L;
    public long endSkipTime = 0L;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView distanceEndTimeView;
    public TextView folderNameView;
    public List<VideoItem> videoItems;
    /**
     * Set by every edit button and never reset. The clear button does not set it, because that
     * button saves on its own.
     */
    public boolean pendingSave = false;
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that builds the
     * fragment. It carries the self-reposting refresh, which onDestroyView removes.
     */
    public Handler handler = new Handler();

    public FragmentVideoTvPlay() {}

    public FragmentVideoTvPlay(MediaPlayer mediaPlayer, VideoItem videoItem, List<VideoItem> videoItems) {
        this.mediaPlayer = mediaPlayer;
        this.videoItem = videoItem;
        this.videoItems = videoItems;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_tvplay;
    }

    @Override
    public void initData() {
        folderNameView = (TextView) findView(R.id.tvFolderName);
        String folderId = videoItem.getParentId();
        // A parent id of "0" is shown as "首页" without any request. Any other id is looked up
        // through aq0, and a null folder in the response leaves the label empty.
        if("0".equals(folderId)){
            folderNameView.setText("首页");
        }else{
            // The label set here later becomes the record's parent name in onDestroyView, so it
            // holds whatever text it has when the view is destroyed.
            aq0.h().l(videoItem.getParentId(), new aq0.c0<bq0>() {
                @Override
                public void a(qx0<bq0> response) {
                    super.a(response);
                }

                @Override
                public void b(qx0<bq0> response) {
                    bq0.a folder = response.a().a();
                    folderNameView.setText(folder == null ? "" : folder.c());
                    super.b(response);
                }
            });
        }

        startTimeView = (TextView) findView(R.id.tvStartTime);
        endTimeView = (TextView) findView(R.id.tvEndTime);
        distanceEndTimeView = (TextView) findView(R.id.tvDistanceEndTime);
        refreshTimeDisplay();
        scheduleTimeRefresh();

        // With no saved record for the folder, both times stay 0 and the two labels keep their
        // layout text.
        jh1 skipTime = PlaySettingUtil.getSkipRecord(folderId);
        if (skipTime != null) {
            startSkipTime = skipTime.startSkipTimeSec;
            endSkipTime = skipTime.endSkipTimeSec;
            setTimeText(startTimeView, startSkipTime);
            setTimeText(endTimeView, skipTime.endSkipTimeSec);
        }

        headUpButton = (Button) findView(R.id.btnHeadUp);
        headDownButton = (Button) findView(R.id.btnHeadDown);
        tailUpButton = (Button) findView(R.id.btnTailUp);
        tailDownButton = (Button) findView(R.id.btnTailDown);

        headUpButton.setOnClickListener(v -> {
            startSkipTime = forwardTime(startTimeView, startSkipTime);
            markPendingSave();
        });

        headDownButton.setOnClickListener(v -> {
            startSkipTime = rewindTime(startTimeView, startSkipTime);
            markPendingSave();
        });

        tailUpButton.setOnClickListener(v -> {
            endSkipTime = forwardTime(endTimeView, endSkipTime);
            markPendingSave();
        });

        tailDownButton.setOnClickListener(v -> {
            endSkipTime = rewindTime(endTimeView, endSkipTime);
            setTimeText(endTimeView, endSkipTime);
            markPendingSave();
        });

        findView(R.id.btnSetCurrentStartTime).setOnClickListener(v -> {
            if(!MediaUtils.b(mediaPlayer)) {
                return;
            }
            // Player time is in milliseconds and is truncated to whole seconds, so 83,750 ms
            // becomes 83.
            startSkipTime = mediaPlayer.getTime() / 1000;
            setTimeText(startTimeView, startSkipTime);
            markPendingSave();
        });

        findView(R.id.btnSetCurrentEndTime).setOnClickListener(v -> {
            if(!MediaUtils.b(mediaPlayer)) {
                return;
            }
            // Stores the time left rather than the position. For example, a length of 2,700,000 ms
            // at 2,610,000 ms gives 90 seconds.
            endSkipTime = (mediaPlayer.getLength() - mediaPlayer.getTime()) / 1000;
            setTimeText(endTimeView, endSkipTime);
            markPendingSave();
        });

        findView(R.id.btnClearHistory).setOnClickListener(v -> {
            // Saved at once with zeros; pendingSave is untouched, so onDestroyView saves nothing
            // more unless a later edit sets it.
            PlaySettingUtil.saveSkipTime(folderId, 0, 0);
            startSkipTime = 0L;
            endSkipTime = 0L;
            setTimeText(startTimeView, 0L);
            setTimeText(endTimeView, endSkipTime);
            ToastUtil.show("清除追剧设置成功");
            gb.a(9);
        });
    }

    public boolean isPendingSave() {
        return pendingSave;
    }

    public void markPendingSave() {
        this.pendingSave = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the runnable keeps reposting itself every second after the view is gone.
        handler.removeCallbacksAndMessages(null);
        if ((startSkipTime > 0 || endSkipTime > 0) && isPendingSave()) {
            PlaySettingUtil.saveSkipTime(videoItem.getParentId(), startSkipTime, endSkipTime);
            // 发布追剧记录
            double duration = videoItem.getDuration();
            // A record is published only when both times are above 5 seconds. For example, start
            // 90 and end 120 publish a record, while start 90 and end 0 call gb.a(9). The record
            // uses the first list item's content hash and this video's duration cast to int.
            if (startSkipTime > 5 && endSkipTime > 5) {
                if (videoItems != null && !videoItems.isEmpty()) {
                    // 使用列表第一项的内容哈希
                    String contentHash = videoItems.get(0).getContentHash();
                    nn0 playRecord = new nn0();
                    playRecord.setParentName(folderNameView.getText().toString());
                    playRecord.setContentHash(contentHash);
                    playRecord.setDurationTime((int) duration);
                    playRecord.setStartTime((int) startSkipTime);
                    playRecord.setEndTime((int) endSkipTime);
                    gb.b(9, playRecord);
                }
            }else{
                gb.a(9);
            }
            ToastUtil.show("追剧设置已保存");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Steps back 5 seconds and clamps at zero, so 3 becomes 0; forwardTime adds 5 seconds with no
     * upper limit.
     */
    public final long rewindTime(TextView view, long skipSeconds) {
        skipSeconds -= 5L;
        if(skipSeconds < 0L) {
            skipSeconds = 0;
        }
        setTimeText(view, skipSeconds);
        return skipSeconds;
    }

    public final long forwardTime(TextView view, long skipSeconds) {
        skipSeconds += 5L;
        setTimeText(view, skipSeconds);
        return skipSeconds;
    }

    public final void setTimeText(TextView view, long skipSeconds) {
        view.setText(mi.c(skipSeconds));
    }
    /**
     * Each run posts the next run one second later, so the chain continues until onDestroyView
     * removes it.
     */
    public final void scheduleTimeRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshTimeDisplay();
                scheduleTimeRefresh();
            }
        }, 1000);
    }

    /**
     * Shows nothing new until MediaUtils.b accepts the player. The time left uses the same
     * length-minus-position sum as the set-end button.
     */
    public final void refreshTimeDisplay() {
        if(!MediaUtils.b(mediaPlayer)) {
            return;
        }
        String currentTime = mi.c(mediaPlayer.getTime() / 1000);
        String endTime = mi.c((mediaPlayer.getLength() - mediaPlayer.getTime()) / 1000);
        distanceEndTimeView.setText(String.format("当前时间 %s        距片尾时间 %s", currentTime, endTime));
    }

}
