/*
 * Lists the video's transcoding templates as quality choices and switches playback to the one
 * picked. addQualityOptions labels each template through NumberText.getQualityLabel and preselects
 * the template whose id equals the stored current template. On a click, an "OrgHD" template first
 * fetches a download URL asynchronously, while other templates use their own URL; both paths end
 * in playTemplate. playTemplate stores the template id, refuses an empty URL for non-VIP users,
 * and otherwise posts a QualityChangeEvent under code 20 followed by the settings-changed event.
 */
package com.welsatra.cloudisk.tv.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.base.AliyunDriveApi;
import androidx.base.AppEventBus;
import androidx.base.AppSettings;
import androidx.base.DeviceUtil;
import androidx.base.HttpResponse;
import androidx.base.NumberText;
import androidx.base.QualityChangeEvent;
import androidx.base.ToastUtil;
import androidx.base.UserManager;

import com.welsatra.cloudisk.tv.aliyun.response.PlayInfoResp;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetDownloadResp;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.google.android.exoplayer2.Player;

import java.util.List;

public class FragmentVideoQuality extends BaseCtrlPadFragment {

    public List<PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean> templates;
    public Player player;
    public VideoItem videoItem;

    public FragmentVideoQuality() {
    }

    public FragmentVideoQuality(Player player, VideoItem videoItem, List<PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean> templates) {
        this.templates = templates;
        this.player = player;
        this.videoItem = videoItem;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_quality;
    }

    @Override
    public void initData() {
        addQualityOptions();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void addQualityOptions() {
        initSettingList();
        // With no templates, the list is still bound but stays empty.
        if (templates == null) {
            return;
        }
        int len = templates.size();
        for (int i = 0; i < len; i++) {
            PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean template = templates.get(i);
            String label = NumberText.getQualityLabel(videoItem, template);
            // An item is preselected only when a non-empty current template id is stored and it
            // equals this template's id.
            boolean selected = !TextUtils.isEmpty(DeviceUtil.getCurrentTemplate()) && DeviceUtil.getCurrentTemplate().equals(template.getTemplateId());
            addSettingItem(label, selected, template);
        }
    }

    @Override
    public void onItemSelected(Object value) {
        if (value == null) {
            return;
        }
        PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean template = (PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean) value;
        // The original-quality template gets its URL from getDownloadUrl with the video's drive id
        // and the template's file id, and playback continues inside the callback.
        if ("OrgHD".equals(template.getTemplateId())) {
            AliyunDriveApi.getInstance().getDownloadUrl(videoItem.getDriveId(), template.getFileId(), new AliyunDriveApi.ApiCallback<GetDownloadResp>() {
                @Override
                public void onError(HttpResponse<GetDownloadResp> response) {
                    super.onError(response);
                    ToastUtil.show("获取原画链接失败");
                    // On failure, a toast is shown and the settings-changed event is still posted,
                    // but no quality change is sent.
                    onSettingChanged();
                }

                @Override
                public void onSuccess(HttpResponse<GetDownloadResp> response) {
                    super.onSuccess(response);
                    playTemplate(template, response.body().getUrl());
                }
            });
        } else {
            String url = template.getUrl();
            playTemplate(template, url);
        }
    }

    public final void playTemplate(PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean template, String url) {
        // The id is stored before the URL check, so a refused choice still becomes the stored
        // template. For example, an empty URL for a non-VIP user updates both settings, shows the
        // toast and sends no event. An empty URL for a VIP user is posted as it is.
        DeviceUtil.setCurrentTemplate(template.getTemplateId());
        AppSettings.setVideoQuality(template.getTemplateId());
        String label = NumberText.getQualityLabel(videoItem, template);
        if (TextUtils.isEmpty(url) && !UserManager.isVip()) {
            ToastUtil.show("不能播放" + label + "，可能您还不是会员或者没有权限");
            return;
        }
        QualityChangeEvent event = new QualityChangeEvent(label, url);
        AppEventBus.postData(20, event);
        onSettingChanged();
    }
}
