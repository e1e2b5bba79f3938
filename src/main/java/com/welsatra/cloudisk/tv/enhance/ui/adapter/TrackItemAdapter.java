/*
 * Fills each track row with an icon picked from the adapter-wide trackType and with the track's
 * name, which is coloured lawngreen when the track id equals selectedTrack and white otherwise.
 * Both fields are public and are read on every bind, so changing them affects rows bound after the
 * change.
 */
package com.welsatra.cloudisk.tv.enhance.ui.adapter;

import android.widget.TextView;

import androidx.base.TrackItem;

import com.welsatra.cloudisk.tv.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * One row per track. The row whose id equals selectedTrack is highlighted.
 */
public class TrackItemAdapter extends BaseQuickAdapter<TrackItem, BaseViewHolder> {

    /**
     * The default 0 is always replaced by the constructor argument.
     */
    public int selectedTrack = 0;
    public int trackType;

    public TrackItemAdapter(int trackType, int selectedTrack) {
        // Starts with an empty list; items are supplied later through the base adapter.
        super(R.layout.item_track, new ArrayList<>());
        this.trackType = trackType;
        this.selectedTrack = selectedTrack;
    }

    @Override
    public void convert(BaseViewHolder holder, TrackItem track) {
        // The icon depends only on trackType, so every row in one adapter shows the same icon.
        int resId = getDrawId(trackType);
        holder.setImageResource(R.id.ivTrackIcon, resId);

        TextView textView = (TextView) holder.getView(R.id.tvTrackName);
        textView.setText(track.getName());

        if (track.getId() == selectedTrack) {
            // Both branches set a colour, so a recycled row that was highlighted before is reset
            // to white when it shows another track.
            textView.setTextColor(textView.getResources().getColorStateList(R.color.lawngreen));
        } else {
            textView.setTextColor(textView.getResources().getColorStateList(R.color.white));
        }

    }

    // 0：视频，1：音频，其他：字幕
    public final int getDrawId(int trackType) {
        return switch (trackType) {
            case 0 -> R.drawable.icon_video;
            case 1 -> R.drawable.icon_audio;
            default -> R.drawable.icon_subtitle;
        };
    }
}
