/*
 * A control-pad page that lists the video's transcoding qualities and switches playback to the
 * chosen one. loadQualities labels each task with co0.q and marks the task whose template ID
 * equals DeviceUtil's current template. Choosing a task whose template ID is "OrgHD" calls
 * b1.m().q with the drive and file IDs, and its success callback passes the fetched URL to
 * playQuality; other tasks use their own URL. playQuality records the template, checks the URL
 * against VIP status, calls gb.b(20, ...) with the label and URL, and then calls onSettingChanged.
 */
package com.welsatra.cloudisk.tv.enhance.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.base.b1;
import androidx.base.co0;
import androidx.base.da;
import androidx.base.SettingsPrefs;
import androidx.base.gb;
import androidx.base.ToastUtil;
import androidx.base.qx0;
import androidx.base.UserManager;
import androidx.base.DeviceUtil;

import com.welsatra.cloudisk.tv.aliyun.response.PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetDownloadResp;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.fragment.BaseCtrlPadFragment;

import java.util.List;

import org.videolan.libvlc.MediaPlayer;

public class FragmentVideoQuality extends BaseCtrlPadFragment {
    public List<LiveTranscodingTaskListBean> transcodingTasks;
    public MediaPlayer mediaPlayer;
    public VideoItem videoItem;


    /**
     * Leaves every field null; the three-argument form supplies the tasks, player and video these
     * methods read.
     */
    public FragmentVideoQuality() {

    }

    public FragmentVideoQuality(MediaPlayer mediaPlayer, VideoItem videoItem,
                                List<LiveTranscodingTaskListBean> transcodingTasks) {
        this.transcodingTasks = transcodingTasks;
        this.mediaPlayer = mediaPlayer;
        this.videoItem = videoItem;
    }

    /**
     * DeviceUtil.setCurrentTemplate and SettingsPrefs.setVideoQuality run before the URL check, so they are called even when playback is refused
     * below.
     */
    public final void playQuality(LiveTranscodingTaskListBean liveTranscodingTaskListBean, String url) {
        //播放清晰度
        DeviceUtil.setCurrentTemplate(liveTranscodingTaskListBean.getTemplateId());
        // Both calls take the same template ID, so this task is the one marked the next time
        // loadQualities runs.
        SettingsPrefs.setVideoQuality(liveTranscodingTaskListBean.getTemplateId());
        // The label is computed before the URL check so that the refusal toast and the data passed
        // to gb.b both use the same text.
        String text = co0.q(videoItem, liveTranscodingTaskListBean);
        // An empty URL is refused only when UserManager.isVip() is false. When it is true, an empty URL is
        // still posted with event 20.
        if (TextUtils.isEmpty(url) && !UserManager.isVip()) {
            ToastUtil.show("不能播放" + text + "，可能您还不是会员或者没有权限");
            return;
        }
        gb.b(20, new da(text, url));
        onSettingChanged();
    }

    /**
     * 列出可选的清晰度
     */
    public final void loadQualities() {
        initSettingList();
        //当前选项列表
        for (int i = 0; i < transcodingTasks.size(); i++) {
            LiveTranscodingTaskListBean liveTranscodingTaskListBean = transcodingTasks.get(i);
            // The isEmpty check also covers null, so with no current template nothing is marked.
            // With template "X", only tasks whose template ID equals "X" are marked.
            addSettingItem(co0.q(videoItem, liveTranscodingTaskListBean),
                    !TextUtils.isEmpty(DeviceUtil.getCurrentTemplate()) && DeviceUtil.getCurrentTemplate().equals(liveTranscodingTaskListBean.getTemplateId()), liveTranscodingTaskListBean);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_quality;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        loadQualities();
    }

    /**
     * 视频清晰度选项
     */
    @Override
    public void onItemSelected(Object item) {
        // A null item is ignored, and nothing is stored or played.
        if (item == null) {
            return;
        }

        LiveTranscodingTaskListBean liveTranscodingTaskListBean = (LiveTranscodingTaskListBean) item;

        // The constant is on the left of equals, so a task with a null template ID goes to the
        // else branch instead of throwing.
        if ("OrgHD".equals(liveTranscodingTaskListBean.getTemplateId())) {
            b1.m().q(videoItem.getDriveId(), liveTranscodingTaskListBean.getFileId(), new b1.h0<GetDownloadResp>() {
                @Override
                public void a(qx0<GetDownloadResp> response) {
                    super.a(response);
                    // On failure, playQuality is not called, so the stored template and the
                    // quality setting stay unchanged; onSettingChanged is still called.
                    ToastUtil.show("获取原画链接失败");
                    onSettingChanged();
                }

                @Override
                public void b(qx0<GetDownloadResp> response) {
                    super.b(response);
                    // The fetched URL replaces the task's own URL; an empty result is still
                    // subject to the VIP check in playQuality.
                    playQuality(liveTranscodingTaskListBean, response.a().getUrl());
                }
            });
        } else {
            playQuality(liveTranscodingTaskListBean, liveTranscodingTaskListBean.getUrl());
        }
    }

}
