/*
 * Shows the video's available quality levels as a settings list and switches playback to the one
 * the user picks. initData runs loadQualityItems, which turns each quality into a labelled row and
 * ticks the one matching the current quality held in DeviceUtil. Picking a row first passes
 * PlayPermission.check; selectQuality then takes a URL either from a QuarkApi request for the
 * "OrgHD" resolution or from the item's play source. switchQualityUrl saves the resolution in
 * DeviceUtil and SettingsPrefs, posts the name and URL on AppEventBus, and calls onSettingChanged.
 */
package com.welsatra.cloudisk.tv.quark.player.exo.dialog;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.base.QuarkApi;
import androidx.base.NumberText;
import androidx.base.QualityChangeEvent;
import androidx.base.SettingsPrefs;
import androidx.base.AppEventBus;
import androidx.base.PlayInfoResponse;
import androidx.base.MemberDialog;
import androidx.base.ToastUtil;
import androidx.base.PlayPermission;
import androidx.base.HttpResponse;
import androidx.base.DeviceUtil;
import androidx.base.OriginalLinkResult;

import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.fragment.BaseCtrlPadFragment;
import com.google.android.exoplayer2.Player;

import java.util.List;

public class FragmentVideoQuality extends BaseCtrlPadFragment {

    public Player player;
    public List<PlayInfoResponse.Data.VideoQuality> videoQualities;
    public VideoItem videoItem;

    /**
     * Leaves all three fields null, so loadQualityItems stops right after initSettingList and no
     * quality rows are added.
     */
    public FragmentVideoQuality() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_quality;
    }

    @Override
    public void initData() {
        loadQualityItems();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onItemSelected(final Object obj) {
        if (obj == null) {
            return;
        }
        // The object is the payload given to addSettingItem in loadQualityItems, so rows built
        // there always cast cleanly.
        final PlayInfoResponse.Data.VideoQuality videoQuality = (PlayInfoResponse.Data.VideoQuality) obj;
        final PlayInfoResponse.Data.VideoQuality.PlaySource source = videoQuality.getPlaySource();
        // With needMember true a member dialog is shown instead. Otherwise selectQuality runs only
        // if isHandled() returns false.
        PlayPermission.check(getActivity(), videoQuality.getPlaySource(), new PlayPermission.Callback() {
            @Override
            public void onResult(boolean needMember) {
                if (needMember) {
                    new MemberDialog(FragmentVideoQuality.this.getContext(), DeviceUtil.getConfig().getMemberNotice()).show();
                } else if (!isHandled()) {
                    selectQuality(videoQuality, source);
                }
            }
        });
    }

    public final void selectQuality(PlayInfoResponse.Data.VideoQuality videoQuality, PlayInfoResponse.Data.VideoQuality.PlaySource source) {
        // This resolution does not use the play source; it needs the user's original-quality right
        // and a separate link request keyed by the video's file id.
        if ("OrgHD".equals(videoQuality.getResolution())) {
            if (!DeviceUtil.getUserInfo().getQkp().hasOriginalQuality()) {
                ToastUtil.show("您还没有获得播放原画的权益");
                return;
            }
            QuarkApi.getInstance().requestOriginalLink(videoItem.getFileId(), new QuarkApi.ApiCallback<OriginalLinkResult>() {
                @Override
                public void onError(HttpResponse<OriginalLinkResult> response) {
                    super.onError(response);
                    ToastUtil.show("获取原画链接失败");
                    // A failed request still calls onSettingChanged, but the quality is not
                    // changed and no event is posted.
                    onSettingChanged();
                }

                @Override
                public void onSuccess(HttpResponse<OriginalLinkResult> response) {
                    super.onSuccess(response);
                    // Only the URL of the first returned link is used.
                    switchQualityUrl(videoQuality, response.getBody().getLinks().get(0).getUrl());
                }
            });
        } else {
            // A null play source means there is no URL for this level, so a toast is shown and
            // nothing changes.
            if (source == null) {
                ToastUtil.show("不能播放该画质，你不是会员或者会员等级不够");
                return;
            }
            switchQualityUrl(videoQuality, source.getUrl());
        }
    }

    public final void switchQualityUrl(PlayInfoResponse.Data.VideoQuality videoQuality, String url) {
        // The DeviceUtil value decides which row is ticked the next time loadQualityItems runs.
        // The SettingsPrefs value keeps the choice saved.
        DeviceUtil.setCurrentQuality(videoQuality.getResolution());
        SettingsPrefs.setVideoQuality(videoQuality.getResolution());
        String quality = NumberText.getQualityName(videoItem, videoQuality);
        // 20：画质切换事件
        AppEventBus.post(20, new QualityChangeEvent(quality, url));
        onSettingChanged();
    }

    public final void loadQualityItems() {
        initSettingList();
        if (videoQualities == null) return;

        int size = videoQualities.size();
        for (int i = 0; i < size; i++) {
            PlayInfoResponse.Data.VideoQuality item = videoQualities.get(i);
            String text = NumberText.getQualityName(videoItem, item);
            // A row is ticked only when a current quality is set and equals this item's resolution
            // exactly. A null or empty current quality ticks no row.
            boolean checked = !TextUtils.isEmpty(DeviceUtil.getCurrentQuality()) && DeviceUtil.getCurrentQuality().equals(item.getResolution());
            // Stamps the video's file id onto each quality before it becomes a row payload.
            item.setFileId(videoItem.getFileId());
            addSettingItem(text, checked, item);
        }
    }

    public FragmentVideoQuality(Player player, VideoItem videoItem, List<PlayInfoResponse.Data.VideoQuality> videoQualities) {
        this.videoQualities = videoQualities;
        this.player = player;
        this.videoItem = videoItem;
    }

}
