/*
 * Lists player tracks of one kind, chosen by trackType, showing an icon for that kind, a name from
 * ExoPlayer's DefaultTrackNameProvider plus a suffix, and a colour that marks the selected track.
 * getIconRes maps the kind to its icon, and convert builds each row's text from the TrackItem's
 * Format.
 */
package com.welsatra.cloudisk.tv.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.base.TrackItem;

import com.welsatra.cloudisk.tv.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;

import java.util.ArrayList;

public class TrackItemAdapter extends BaseQuickAdapter<TrackItem, BaseViewHolder> {

    /**
     * Supplies the readable track name for a Format; convert calls it for every row except index
     * -1.
     */
    public DefaultTrackNameProvider trackNameProvider;
    // 1: 音频，2: 视频，其他: 字幕
    public int trackType;

    public TrackItemAdapter(int trackType, DefaultTrackNameProvider trackNameProvider) {
        super(R.layout.item_track, new ArrayList());
        this.trackType = trackType;
        this.trackNameProvider = trackNameProvider;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, TrackItem trackInfo) {

        int icon= getIconRes(trackType);
        baseViewHolder.setImageResource(R.id.ivTrackIcon, icon);

        Format format = trackInfo.getFormat();
        TextView tvName = baseViewHolder.getView(R.id.tvTrackName);
        // An index of -1 is shown as 关闭 and never passed to trackNameProvider.
        if(trackInfo.getIndex() == -1) {
            tvName.setText("关闭");
        }
        else {
            // The suffix depends on the kind. Audio and video append the sample MIME type, so a
            // name "English" with "audio/mp4a-latm" becomes "English(audio/mp4a-latm)". Type 3
            // appends the format label only when it is non-empty, and any other type adds nothing.
            String label = trackNameProvider.getTrackName(format);
            String extra = "";
            if(1 == trackType) {
                extra = "(" + format.sampleMimeType + ")";
            }
            else if(2 == trackType) {
                extra = "(" + format.sampleMimeType + ")";
            }
            else if(3 == trackType) {
                if (!TextUtils.isEmpty(format.label)) {
                    extra = "(" + format.label + ")";
                }
            }
            tvName.setText(label + extra);
        }
        // A selected track draws the row in lawngreen; every other row is reset to white.
        if(trackInfo.isSelected()) {
            tvName.setTextColor(tvName.getResources().getColorStateList(R.color.lawngreen));
        }
        else {
            tvName.setTextColor(tvName.getResources().getColorStateList(R.color.white));
        }
    }

    public final int getIconRes(int trackType) {

        // Any kind other than 1, 2 or 3 falls back to the subtitle icon, so the case 3 branch
        // leaves the result unchanged.
        int icon = R.drawable.icon_subtitle;
        switch (trackType) {
            case 1: {
                icon = R.drawable.icon_audio;
                break;
            }
            case 3: {
                icon = R.drawable.icon_subtitle;
                break;
            }
            case 2: {
                icon = R.drawable.icon_video;
                break;
            }
        }
        return  icon;
    }
}
