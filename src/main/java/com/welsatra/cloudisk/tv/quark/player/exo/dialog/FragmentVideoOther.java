/*
 * Control-pad page that lists the playback cores: the built-in one, labelled by SettingsPrefs.P(),
 * and five external players, each with its own fe1 instance. Ids run from 0 to 5 in list order,
 * and no entry is marked as selected. Choosing the built-in entry calls gb.a(30) and
 * onSettingChanged. Choosing an external player stores its id and opens the video with its
 * subtitles through ExternalPlayer.c.
 */
package com.welsatra.cloudisk.tv.quark.player.exo.dialog;

import androidx.base.db1;
import androidx.base.fe1;
import androidx.base.fi0;
import androidx.base.SettingsPrefs;
import androidx.base.gb;
import androidx.base.ExternalPlayer;
import androidx.base.m90;
import androidx.base.mc0;
import androidx.base.n90;

import com.welsatra.cloudisk.tv.bean.SubTitleItem;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;
import com.welsatra.cloudisk.tv.ui.fragment.BaseCtrlPadFragment;

import java.util.ArrayList;

public class FragmentVideoOther extends BaseCtrlPadFragment {
    public VideoItem video;
    public ArrayList<SubTitleItem> subtitleList;

    public FragmentVideoOther(VideoItem video, ArrayList<SubTitleItem> subtitleList) {
        this.video = video;
        this.subtitleList = subtitleList;
    }

    /**
     * Leaves video and subtitleList null, and both are passed straight to ExternalPlayer.c.
     */
    public FragmentVideoOther() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_other;
    }

    @Override
    public void initData() {
        initSettingList();
        Option[] options;

        // The label changes to the enhanced core when SettingsPrefs.P() returns 1.
        String defName = "默认内核";
        if (1 == SettingsPrefs.P()) {
            defName = "增强内核";
        }
        options = new Option[]{
                new Option(defName, 0, null),
                new Option("Kodi", 1, new n90()),
                new Option("Kodi魔改版", 2, new m90()),
                new Option("MxPlayer", 3, new mc0()),
                new Option("NPlayer", 4, new fi0()),
                new Option("系统播放器", 5, new db1())
        };

        for (Option option : options) {
            addSettingItem(option.getLabel(), false, option);
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onItemSelected(Object o) {
        Option option = (Option) o;
        // Only the built-in entry has a null core. Both of its possible labels, 默认内核 and 增强内核,
        // contain 内核, so the check passes for it.
        if (option.getCore() == null) {
            if (option.getLabel().contains("内核")) {
                gb.a(30);
                onSettingChanged();
            }
            return;
        }

        // The chosen id is stored before handing the video and subtitles to ExternalPlayer.c.
        SettingsPrefs.q0(option.getId());
        ExternalPlayer.c(getActivity(), video, subtitleList);
    }

    /**
     * Selection tests core only for null; id is the value that gets saved.
     */
    public class Option {
        public String label;
        public fe1 core;
        public int id;

        public String getLabel() {
            return label;
        }

        public int getId() {
            return id;
        }

        public fe1 getCore() {
            return core;
        }

        public Option(String label, int id, fe1 core) {
            this.label = label;
            this.core = core;
            this.id = id;
        }
    }
}
