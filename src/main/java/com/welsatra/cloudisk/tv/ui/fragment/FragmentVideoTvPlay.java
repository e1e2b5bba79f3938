/*
 * Fragment for a playing video that lets the viewer set how many seconds to skip at the start and
 * at the end of the videos in a folder, kept per parent folder id. initData labels the folder,
 * restores any saved skip record, wires the adjust buttons and starts a one-second loop that shows
 * elapsed and remaining time. Each edit updates its label and sets changed, but nothing is saved
 * until onDestroyView. The clear button is the exception and saves zeros at once. onDestroyView
 * stops the loop, saves the times and, when both exceed five seconds, builds a config item from
 * the first video in the list.
 */
package com.welsatra.cloudisk.tv.ui.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.base.b1;
import androidx.base.co0;
import androidx.base.gb;
import androidx.base.ToastUtil;
import androidx.base.jh1;
import androidx.base.PlaySettingUtil;
import androidx.base.mi;
import androidx.base.nn0;
import androidx.base.qx0;

import com.welsatra.cloudisk.tv.aliyunpan.response.GetFileResp;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.google.android.exoplayer2.Player;

import java.util.List;

public class FragmentVideoTvPlay extends BaseCtrlPadFragment {
    private Player player;
    private VideoItem videoItem;
    private List<VideoItem> videoItems;
    private TextView folderNameView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView distanceEndTimeView;
    /**
     * Seconds to skip from the start of a video. It stays 0 when no skip record exists.
     */
    private long startSkipTimeSec = 0;
    /**
     * Seconds to skip counted back from the end of the video, as btnSetCurrentEndTime shows by
     * storing duration minus position.
     */
    private long endSkipTimeSec = 0;
    private Button headUpButton;
    private Button headDownButton;
    private Button tailUpButton;
    private Button tailDownButton;
    /**
     * Set by every adjust or set-current button. onDestroyView saves only when this is true, so
     * reopening and closing without edits writes nothing.
     */
    private boolean changed = false;

    /**
     * Drives the refresh loop. onDestroyView removes all of its callbacks so the loop stops with
     * the view.
     */
    private Handler handler = new Handler();

    /**
     * Leaves player, videoItem and videoItems null. initData and onDestroyView read videoItem, so
     * those calls need an instance made with the three-argument constructor.
     */
    public FragmentVideoTvPlay() {
    }

    public FragmentVideoTvPlay(Player player, VideoItem videoItem, List<VideoItem> videoItems) {
        this.player = player;
        this.videoItem = videoItem;
        this.videoItems = videoItems;
    }

    // 时间减少5秒，最小为0
    private long rewindTime(TextView timeView,long time){
        // Clamps at zero, for example 3 becomes -2, which is then held at 0.
        time = (time  - 5L);
        if(time < 0){
            time = 0;
        }
        displayTime(timeView ,time);
        return time;
    }
    // 时间增加5秒
    private long advanceTime(TextView timeView,long time){
        time = (time  + 5L);
        displayTime(timeView ,time);
        return time;
    }

    public boolean isChanged() {
        return changed;
    }

    public void markChanged() {
        this.changed = true;
    }

    private void displayTime(TextView timeView,long timeSec){
        timeView.setText(mi.c(timeSec));
    }

    // 每秒刷新一次播放进度
    private void postRefreshLoop() {
        // Each run reposts itself, so the text refreshes about once a second until onDestroyView
        // clears the handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateProgressText();
                postRefreshLoop();
            }
        }, 1000);
    }

    private void updateProgressText() {
        // Leaves the text unchanged whenever co0.y(player) is false.
        if(!co0.y(player)){
            return;
        }
        String position = mi.c(player.getCurrentPosition() / 1000);
        // Remaining time is duration minus position, in whole seconds. For example, 2,700,000 ms
        // minus 600,000 ms gives 2100.
        String duration = mi.c((player.getDuration() - player.getCurrentPosition()) / 1000);
        distanceEndTimeView.setText(String.format("当前时间 %s        距片尾时间 %s", position, duration));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_tvplay;
    }

    @Override
    public void initData() {
        folderNameView = (TextView) findViewById(R.id.tvFolderName);
        // This id is the key for loading, clearing and saving the skip times.
        String folderId = videoItem.getParentFileId();
        if("root".equals(folderId)){
            folderNameView.setText("首页");
        }else if(videoItem.getDiskType() == 2){
            // A Quark folder: its name came with the video (Aliyun knows nothing of it).
            folderNameView.setText(videoItem.getFolderName());
        }else{
            // When callback b runs, the label is set to getName() of what the response's a()
            // returns. Callback a only passes through to super.
            b1.m().s(
                    videoItem.getDriveId(),
                    folderId,
                    new b1.h0<GetFileResp>() {
                        @Override
                        public void a(qx0<GetFileResp> httpResponse) {
                            super.a(httpResponse);
                        }

                        @Override
                        public void b(qx0<GetFileResp> httpResponse) {
                            folderNameView.setText(httpResponse.a().getName());
                            super.b(httpResponse);
                        }
                    }
            );
        }
        startTimeView = (TextView) findViewById(R.id.tvStartTime);
        endTimeView = (TextView) findViewById(R.id.tvEndTime);
        distanceEndTimeView = (TextView) findViewById(R.id.tvDistanceEndTime);
        // Fills the text once right away, so it does not wait one second for the first loop tick.
        updateProgressText();
        postRefreshLoop();

        // With no saved record, both skips stay 0 and the time labels keep whatever text the
        // layout gives them.
        jh1 t = PlaySettingUtil.getSkipRecord(folderId);
        if(t != null){
            startSkipTimeSec = t.startSkipTimeSec;
            endSkipTimeSec = t.endSkipTimeSec;

            displayTime(startTimeView ,startSkipTimeSec);
            displayTime(endTimeView ,t.endSkipTimeSec);
        }

        headUpButton = (Button) findViewById(R.id.btnHeadUp);
        headDownButton = (Button) findViewById(R.id.btnHeadDown);
        tailUpButton = (Button) findViewById(R.id.btnTailUp);
        tailDownButton = (Button) findViewById(R.id.btnTailDown);

        headUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press adds five seconds and shows the result.
                startSkipTimeSec = advanceTime(startTimeView ,startSkipTimeSec);
                markChanged();
            }
        });
        headDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSkipTimeSec = rewindTime(startTimeView ,startSkipTimeSec);
                markChanged();
            }
        });
        tailUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endSkipTimeSec = advanceTime(endTimeView ,endSkipTimeSec);
                markChanged();
            }
        });
        tailDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls rewindTime, which already shows the clamped value, and then shows it a
                // second time.
                endSkipTimeSec = rewindTime(endTimeView ,endSkipTimeSec);
                displayTime(endTimeView ,endSkipTimeSec);
                markChanged();
            }
        });

        findViewById(R.id.btnSetCurrentStartTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!co0.y(player)){
                    return;
                }
                // Position is in milliseconds and is truncated to seconds, so 95,400 ms becomes
                // 95.
                startSkipTimeSec = player.getCurrentPosition() / 1000;
                displayTime(startTimeView ,startSkipTimeSec);
                markChanged();
            }
        });
        findViewById(R.id.btnSetCurrentEndTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!co0.y(player)){
                    return;
                }
                // Stores the remaining time as the end skip. For example, pressing it 90 s before
                // a 2700 s video ends stores 90.
                endSkipTimeSec = (player.getDuration() - player.getCurrentPosition()) / 1000;
                displayTime(endTimeView ,endSkipTimeSec);
                markChanged();
            }
        });
        findViewById(R.id.btnClearHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves zeros right away rather than waiting for onDestroyView. changed is not set
                // here, so unless edited again, the zeros are not saved a second time.
                PlaySettingUtil.saveSkipTime(folderId, 0, 0);

                startSkipTimeSec = 0;
                endSkipTimeSec = 0;
                displayTime(startTimeView ,0);
                displayTime(endTimeView ,endSkipTimeSec);
                ToastUtil.show("清除追剧设置成功");

                // Makes the same gb.a(9) call that onDestroyView makes when either skip is five
                // seconds or less.
                gb.a(9);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the refresh loop first, so it no longer writes into views that are being torn
        // down.
        handler.removeCallbacksAndMessages(null);
        // Saves only after an edit that leaves at least one skip above zero. For example, start 0
        // and end 0 skips saving even if changed is true.
        if((startSkipTimeSec > 0 || endSkipTimeSec > 0) && isChanged()){
            PlaySettingUtil.saveSkipTime(videoItem.getParentFileId(), startSkipTimeSec, endSkipTimeSec);
            double durationSec = videoItem.getDuration();
            // Both skips must exceed five seconds. Start 90 and end 60 builds a config item, while
            // start 3 and end 60 goes to the else branch.
            if(startSkipTimeSec > 5 && endSkipTimeSec > 5){
                if(videoItems != null && ! videoItems.isEmpty()){
                    // Only the first item's content hash is used, whichever video is playing.
                    String contentHash = videoItems.get(0).getContentHash();
                    nn0 configItem = new nn0();
                    configItem.setParentName(folderNameView.getText().toString());
                    configItem.setContentHash(contentHash);
                    // Duration and both skips are cast to int, dropping any fractional seconds.
                    configItem.setDurationTime((int) durationSec);
                    configItem.setStartTime((int) startSkipTimeSec);
                    configItem.setEndTime((int) endSkipTimeSec);
                    gb.b(9, configItem);
                }
            }else{
                gb.a(9);
            }
            ToastUtil.show("追剧设置已保存");
        }

    }

    @Override
    public void onResume() {
        // Only calls the superclass, so no state is refreshed on resume.
        super.onResume();
    }
}
