/*
 * Lists the stream qualities available for the current video and switches playback to the chosen
 * one. The saved resolution from DeviceUtil marks the selected entry. A selection first passes a
 * permission check, where a VIP requirement opens VipDialog. The original-quality entry fetches a
 * dedicated URL over HTTP, and other qualities use their permission URL. A successful switch saves
 * the resolution and posts a QualityChangeEvent for the player.
 */
package com.welsatra.cloudisk.tv.quark.player.vlc.dialog;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.base.AppEventBus;
import androidx.base.DeviceUtil;
import androidx.base.HttpClient;
import androidx.base.HttpResponse;
import androidx.base.NumberText;
import androidx.base.PermissionChecker;
import androidx.base.PlayInfo;
import androidx.base.PlayUrlResponse;
import androidx.base.QualityChangeEvent;
import androidx.base.SettingsPrefs;
import androidx.base.ToastUtil;
import androidx.base.VipDialog;

import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.fragment.BaseCtrlPadFragment;

import java.util.List;

import org.videolan.libvlc.MediaPlayer;

/**
 * 画质
 */
public class FragmentVideoQuality extends BaseCtrlPadFragment {

    public MediaPlayer mediaPlayer;
    public VideoItem videoItem;
    public List<PlayInfo.Stream.Quality> qualityList;

    public FragmentVideoQuality() {

    }

    public FragmentVideoQuality(MediaPlayer mediaPlayer, VideoItem videoItem, List<PlayInfo.Stream.Quality> qualityList) {
        this.qualityList = qualityList;
        this.mediaPlayer = mediaPlayer;
        this.videoItem = videoItem;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_quality;
    }

    @Override
    public void initData() {
        loadQualityOptions();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void loadQualityOptions() {
        initSettingList();
        // Each quality is stamped with the current file id before it is added, so the selected
        // object carries the id as well.
        for (int i = 0, n = qualityList.size(); i < n; i++) {
            PlayInfo.Stream.Quality quality = qualityList.get(i);
            String name = NumberText.getQualityName(videoItem, quality);
            boolean selected = false;
            // An empty saved quality leaves every entry unselected; otherwise matching is by exact
            // resolution string.
            if (!TextUtils.isEmpty(DeviceUtil.getQuality())) {
                selected = DeviceUtil.getQuality().equals(quality.getResolution());
            }
            quality.setFileId(videoItem.getFileId());
            addSettingItem(name, selected, quality);
        }
    }

    @Override
    public void onItemSelected(Object selected) {
        // A null selection is ignored before any cast or permission check.
        if (selected == null) {
            return;
        }
        PlayInfo.Stream.Quality quality = (PlayInfo.Stream.Quality) selected;
        PlayInfo.Stream.Quality.Permission permission = quality.getPermission();
        // The callback may run after the user has left this panel, so a quality is applied only
        // when not needVip and not cancelled.
        PermissionChecker.check(getActivity(), quality.getPermission(), new PermissionChecker.Callback() {
            @Override
            public void onResult(boolean needVip) {
                if (needVip) {
                    new VipDialog(FragmentVideoQuality.this.getContext(), DeviceUtil.getAppConfig().getVipInfo()).show();
                } else if (!isCancelled()) {
                    chooseQuality(quality, permission);
                }
            }
        });
    }

    public final void chooseQuality(PlayInfo.Stream.Quality quality, PlayInfo.Stream.Quality.Permission permission) {
        // 原画需要单独获取播放链接
        if ("OrgHD".equals(quality.getResolution())) {
            if (!DeviceUtil.getUserInfo().getQkp().canPlayOriginal()) {
                ToastUtil.show("您还没有获得播放原画的权益");
                return;
            } else {
                HttpClient.getInstance().getOriginalUrl(videoItem.getFileId(), new HttpClient.Callback<PlayUrlResponse>() {
                    @Override
                    public void onError(HttpResponse<PlayUrlResponse> response) {
                        super.onError(response);
                        ToastUtil.show("获取原画链接失败");
                        // onSettingChanged still runs on error, so the base fragment is notified
                        // even though nothing switched.
                        onSettingChanged();
                    }

                    @Override
                    public void onSuccess(HttpResponse<PlayUrlResponse> response) {
                        super.onSuccess(response);
                        // Only the first URL in the response list is used.
                        String playUrl = response.getData().getList().get(0).getUrl();
                        playQuality(quality, playUrl);
                    }
                });
                return;
            }
        }
        // Every other quality needs a non-null permission whose URL is used for playback.
        if (permission == null) {
            ToastUtil.show("不能播放该画质，你不是会员或者会员等级不够");
            return;
        }
        playQuality(quality, permission.getUrl());
    }

    public final void playQuality(PlayInfo.Stream.Quality quality, String playUrl) {
        // The resolution is stored both in DeviceUtil, which loadQualityOptions reads, and in
        // SettingsPrefs, before event 20 carries the display name and URL to the player.
        DeviceUtil.setQuality(quality.getResolution());
        SettingsPrefs.saveQuality(quality.getResolution());
        String qualityName = NumberText.getQualityName(videoItem, quality);
        AppEventBus.post(20, new QualityChangeEvent(qualityName, playUrl));
        onSettingChanged();
    }
}
