/*
 * Base screen for video playback that holds the player, the current video, the playlist, subtitles
 * and an on-screen clock. All timed work runs on one shared Handler. The clock runnable re-posts
 * itself every second. schedulePlayRecord debounces a play-record report. When the report runs, it
 * looks up the current video's parent folder. If that folder is not the root, it builds a
 * ReportRequest and posts it as event 19 on the app event bus.
 */
package com.welsatra.cloudisk.tv.ui.activity;

import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.base.ApiCallback;
import androidx.base.AppEventBus;
import androidx.base.ConfirmDialog;
import androidx.base.DeviceUtils;
import androidx.base.HttpResponse;
import androidx.base.LogUtil;
import androidx.base.ReportRequest;
import androidx.base.VideoPlayer;

import com.welsatra.cloudisk.tv.aliyun.response.GetFileResponse;
import com.welsatra.cloudisk.tv.base.App;
import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AbstractVideoPlayerActivity extends BaseActivity {
    public VideoPlayer videoPlayer;
    public VideoItem videoItem;
    public ArrayList<VideoItem> videoItems;
    public ArrayList<SubTitleItem> subTitleItems;
    public TextView clockView;
    /**
     * Marks an on-the-hour display so the longer 31-second timeout applies instead of the 5-second
     * one.
     */
    public boolean hourlyClockShown = false;
    /**
     * Both hide timeouts measure from this time, and the shown code sets it only at the top of the
     * hour.
     */
    public long clockShownTime = 0;
    /**
     * With this 24-hour pattern, the top-of-hour check matches only when minutes and seconds are
     * both zero: "14:00:00" matches, but "14:10:00" does not.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Created without a looper argument, so it binds to the creating thread's looper, and both
     * runnables run there.
     */
    public final Handler handler = new Handler();

    // Updates the clock every second; on the full hour it stays visible for about 31 seconds,
    // otherwise a visible clock is hidden again after 5 seconds.
    public final Runnable clockRunnable = new Runnable() {
        @Override
        public void run() {
            Date date = new Date();
            String format = AbstractVideoPlayerActivity.this.timeFormat.format(date);
            AbstractVideoPlayerActivity.this.clockView.setText(format);
            if (format.endsWith("00:00")) {
                AbstractVideoPlayerActivity.this.clockView.setVisibility(0);
                AbstractVideoPlayerActivity.this.clockShownTime = System.currentTimeMillis();
                AbstractVideoPlayerActivity.this.hourlyClockShown = true;
            }
            if (AbstractVideoPlayerActivity.this.hourlyClockShown) {
                // Shown at 14:00:00, the clock is hidden on the first tick with more than 31000 ms
                // elapsed, about 14:00:32.
                if (System.currentTimeMillis() - AbstractVideoPlayerActivity.this.clockShownTime > 31000) {
                    AbstractVideoPlayerActivity.this.clockView.setVisibility(8);
                    AbstractVideoPlayerActivity.this.hourlyClockShown = false;
                }
            } else if (AbstractVideoPlayerActivity.this.clockView.getVisibility() == 0 && System.currentTimeMillis() - AbstractVideoPlayerActivity.this.clockShownTime > 5000L) {
                AbstractVideoPlayerActivity.this.clockView.setVisibility(8);
            }
            // Re-posting keeps the tick going until the runnable is removed from the handler.
            AbstractVideoPlayerActivity.this.handler.postDelayed(this, 1000L);
        }
    };

    public final Runnable reportRecordRunnable = new Runnable() {
        @Override
        public void run() {
            VideoItem videoItem = AbstractVideoPlayerActivity.this.videoItem;
            // With no current video there is nothing to report, and no request is sent.
            if (videoItem == null) {
                return;
            }
            // The parent id and the other request fields all come from the video taken now, even
            // if another video is playing when the response arrives.
            String parentId = videoItem.getParentId();
            ApiCallback.getInstance().getFile(AbstractVideoPlayerActivity.this.videoItem.getDriveId(), parentId, new ApiCallback.ResponseCallback<GetFileResponse>() {
                @Override
                public void onSuccess(HttpResponse<GetFileResponse> httpResponse) {
                    super.onSuccess(httpResponse);
                    GetFileResponse fileResponse = httpResponse.body();
                    // Videos whose parent folder is the drive root are not reported.
                    if ("root".equals(fileResponse.getFileId())) {
                        LogUtil.debug("root not report.");
                        return;
                    }
                    ReportRequest reportRequest = new ReportRequest();
                    // The user id is read through the stored login response, so this path expects
                    // a completed login.
                    reportRequest.setUserId(ApiCallback.getInstance().getLoginResponse().getPds_login_result().getUserId());
                    reportRequest.setDeviceId(DeviceUtils.getDeviceId(App.getContext()));
                    reportRequest.setDriveId(videoItem.getDriveId());
                    reportRequest.setFileId(videoItem.getFileId());
                    reportRequest.setParentId(parentId);
                    reportRequest.setContentHash(videoItem.getContentHash());
                    reportRequest.setName(videoItem.getName());
                    reportRequest.setParentName(fileResponse.getName());
                    // Subscribers pick this report out by event code 19.
                    AppEventBus.post(19, reportRequest);
                }

                @Override
                public void onError(HttpResponse<GetFileResponse> httpResponse) {
                    super.onError(httpResponse);
                }
            });
        }
    };

    @Override
    public void init() {
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return super.dispatchKeyEvent(keyEvent);
    }

    public void confirmPlayEndExit(ConfirmDialog.Listener listener) {
        // The dialog's buttons are "退出" and "取消", and the caller's listener decides what each
        // choice does.
        new ConfirmDialog(this, "", "全剧播放结束,是否重头播放退出?", "退出", "取消", listener).show();
    }

    public void schedulePlayRecord() {
        // Removing the pending report first means repeated calls restart the delay instead of
        // stacking. In a release build, calls at 0 s and 60 s produce a single report at 360 s.
        this.handler.removeCallbacks(this.reportRecordRunnable);
        this.handler.postDelayed(this.reportRecordRunnable, App.isDebug() ? 5000L : 300000L);
    }
}
