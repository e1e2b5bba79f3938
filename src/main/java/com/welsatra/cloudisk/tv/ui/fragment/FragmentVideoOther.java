/*
 * Lists the playback engines, the built-in core plus five external players, and acts on the one
 * chosen. The first entry's label depends on AppSettings.getPlayerCore(): 1 gives "增强内核", and any
 * other value gives "默认内核". Choosing the built-in entry posts event 30 and then the
 * settings-changed event. Choosing an external player stores its type and launches it with the
 * video and subtitle list given to the constructor.
 */
package com.welsatra.cloudisk.tv.ui.fragment;

import androidx.base.AppEventBus;
import androidx.base.AppSettings;
import androidx.base.ExternalPlayer;
import androidx.base.ExternalPlayerLauncher;
import androidx.base.KodiModPlayer;
import androidx.base.KodiPlayer;
import androidx.base.MxPlayer;
import androidx.base.NPlayer;
import androidx.base.SystemPlayer;

import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;

import java.util.ArrayList;

public class FragmentVideoOther extends BaseCtrlPadFragment {

    public VideoItem videoItem;
    public ArrayList<SubTitleItem> subtitles;

    public FragmentVideoOther() {
    }

    public FragmentVideoOther(VideoItem videoItem, ArrayList<SubTitleItem> subtitles) {
        this.videoItem = videoItem;
        this.subtitles = subtitles;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_other;
    }

    @Override
    public void initData() {
        initSettingList();
        int defPlayerType = AppSettings.getPlayerCore();
        String label = defPlayerType == 1 ? "增强内核":"默认内核";
        // A null player marks the built-in entry; types 1 to 5 are the values later stored by
        // setExternalPlayer.
        PlayerOption[] options = new PlayerOption[] {
                new PlayerOption(label, 0, null),
                new PlayerOption("Kodi", 1,new KodiPlayer()),
                new PlayerOption("Kodi魔改版", 2,new KodiModPlayer()),
                new PlayerOption("MxPlayer", 3,new MxPlayer()),
                new PlayerOption("NPlayer", 4, new NPlayer()),
                new PlayerOption("系统播放器", 5, new SystemPlayer()),

        };
        for (PlayerOption option : options) {
            // No entry is preselected, so this pad does not show the current engine.
            addSettingItem(option.getLabel(), false, option);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemSelected(Object value) {
        PlayerOption option = (PlayerOption) value;
        ExternalPlayer externalPlayer = option.getPlayer();
        // With no external player, the code acts only when the label contains "内核", which both
        // possible first-entry labels do; any other null-player entry returns without effect.
        if (externalPlayer == null) {
            if (option.getLabel().contains("内核")) {
                AppEventBus.post(30);
                onSettingChanged();
            }
            return;
        }
        // The chosen type is saved before the launcher is called with the current video and
        // subtitles.
        AppSettings.setExternalPlayer(option.getType());
        ExternalPlayerLauncher.launch(getActivity(), videoItem, subtitles);
    }

    public class PlayerOption {
        public String label;
        public ExternalPlayer player;
        public int type;

        public PlayerOption(String label, int type, ExternalPlayer player) {
            this.label = label;
            this.player = player;
            this.type = type;
        }

        public String getLabel() {
            return label;
        }

        public int getType() {
            return type;
        }

        public ExternalPlayer getPlayer() {
            return player;
        }
    }
}
