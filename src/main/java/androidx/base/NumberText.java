package androidx.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.welsatra.cloudisk.tv.aliyun.database.VideoHistory;
import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;
import com.welsatra.cloudisk.tv.aliyun.response.PlayInfoResp.VideoPreviewPlayInfoBean.LiveTranscodingTaskListBean;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetFileResp;
import com.welsatra.cloudisk.tv.bean.VideoItem;
import com.welsatra.cloudisk.tv.common.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Starting the video players, and the helpers around it: a cloud file or a history entry made
 * into the player's VideoItem, and numbers as Chinese words. The players are started by class
 * name: the built-in ExoPlayer player (player type 1) or the libVLC "enhanced" player (type 2).
 * The extras they read: "videoItem", "isPlayList", "isHistoryPlay", "subTitleItems".
 */
public class NumberText {
    public static final String DEFAULT_PLAYER =
            "com.welsatra.cloudisk.tv.aliyunpan.ui.activity.DefaultVideoPlayerActivity";
    public static final String ENHANCE_PLAYER =
            "com.welsatra.cloudisk.tv.enhance.ui.activity.EnhanceVideoPlayerActivity";

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * A number in Chinese words: 3 "三", 10 "十", 15 "十五", 42 "四十二"; 100 and above stay digits.
     */
    public static String toText(int number) {
        if (number < 0 || number >= 100) {
            return String.valueOf(number);
        }
        if (number < 10) {
            return DIGITS[number];
        }
        int tens = number / 10;
        int ones = number % 10;
        return (tens == 1 ? "" : DIGITS[tens]) + "十" + (ones == 0 ? "" : DIGITS[ones]);
    }

    /**
     * Starts the player chosen in the settings with these extras.
     */
    public static void startPlayer(Activity activity, Bundle bundle) {
        Integer type = SettingsPrefs.getPlayerType();
        launch(activity, type != null && type == 2 ? ENHANCE_PLAYER : DEFAULT_PLAYER, bundle);
    }

    static void launch(Activity activity, String playerClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(activity, playerClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("播放器不可用: " + playerClass);
            ToastUtil.show("播放器不可用");
        }
    }

    /**
     * Plays a watch-history entry from where it stopped.
     */
    public static void playHistory(Activity activity, VideoHistory history) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("videoItem", toVideoItem(history));
        bundle.putBoolean("isHistoryPlay", true);
        startPlayer(activity, bundle);
    }

    public static void playVideo(Activity activity, VideoHistory history) {
        playHistory(activity, history);
    }

    public static VideoItem toVideoItem(VideoHistory history) {
        VideoItem item = new VideoItem();
        item.setDiskType(history.getDiskType() == 0 ? DiskManager.getCurrentDiskType() : history.getDiskType());
        item.setDriveId(history.getDriveId());
        item.setFileId(history.getFileId());
        item.setParentFileId(history.getParentFileId());
        item.setName(history.getName());
        item.setFolderName(history.getParentName());
        item.setDuration(history.getDuration());
        item.setThumbnail(history.getThumbnail());
        if (history.getFileSize() != null) {
            item.setSize(history.getFileSize());
        }
        item.setPlayPosition(history.getPlayPosition());
        item.setPlayPercentage(history.getPlayPercentage());
        if (history.isPlayShare()) {
            item.setShareId(history.getShareCode());
            item.setSharePwd(history.getSharePass());
        }
        return item;
    }

    /**
     * An Aliyun drive file as the player's item.
     */
    public static VideoItem toVideoItem(CloudDiskItems.Items file) {
        VideoItem item = new VideoItem();
        item.setDiskType(1);
        item.setDriveId(file.getDrive_id());
        item.setFileId(file.getFile_id());
        item.setParentFileId(file.getParent_file_id());
        item.setName(file.getName());
        item.setCategory(file.getCategory());
        item.setFileExtension(file.getFile_extension());
        item.setSize(file.getSize());
        item.setThumbnail(file.getThumbnail());
        item.setUrl(file.getUrl());
        item.setUpdateTime(file.getUpdated_at());
        CloudDiskItems.Items.VideoMediaMetadata meta = file.getVideo_media_metadata();
        if (meta != null) {
            if (meta.getWidth() != null) {
                item.setWidth(meta.getWidth());
            }
            if (meta.getHeight() != null) {
                item.setHeight(meta.getHeight());
            }
            if (!TextUtils.isEmpty(meta.getDuration())) {
                try {
                    item.setDuration(Double.parseDouble(meta.getDuration()));
                } catch (NumberFormatException e) {
                    LogUtil.e("时长格式错误: " + meta.getDuration());
                }
            }
        }
        return item;
    }

    /**
     * A Quark file as the player's item.
     */
    public static VideoItem toVideoItem(FileListResponse.Data.FileItem file) {
        VideoItem item = new VideoItem();
        item.setDiskType(2);
        item.setFileId(file.getFid());
        item.setParentFileId(file.getParentId());
        item.setName(file.getFileName());
        item.setFileExtension(FileNameUtil.getExtension(file.getFileName()));
        item.setSize(file.getSize());
        item.setDuration(file.getDuration());
        item.setThumbnail(file.getThumbnail());
        item.setUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(file.getUpdateTime())));
        return item;
    }

    // ----- added by the player helper: names the player base and the libVLC player use -----

    /** The quality asked for when the playing link was chosen (saveUrl). */
    private static String playTemplate;

    public static void launchPlayer(Activity activity, Bundle bundle) {
        startPlayer(activity, bundle);
    }

    /**
     * Starts the given player (1 the default, 2 the enhanced) for this video only; the setting
     * stays as it is.
     */
    public static void launchPlayer(Activity activity, Bundle bundle, int playerType) {
        launch(activity, playerType == 2 ? ENHANCE_PLAYER : DEFAULT_PLAYER, bundle);
    }

    /**
     * The player's playlist from a screen's list (VideoItems, Aliyun or Quark files; other files
     * left out), with the video being started in its place. A list that does not hold that video
     * (left over from another screen) gives the video alone.
     */
    public static ArrayList<VideoItem> buildPlaylist(List<?> items, VideoItem current) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                VideoItem video = null;
                if (item instanceof VideoItem) {
                    video = (VideoItem) item;
                } else if (item instanceof CloudDiskItems.Items) {
                    CloudDiskItems.Items file = (CloudDiskItems.Items) item;
                    if ("file".equals(file.getType()) && "video".equals(file.getCategory())) {
                        video = toVideoItem(file);
                    }
                } else if (item instanceof FileListResponse.Data.FileItem) {
                    FileListResponse.Data.FileItem file = (FileListResponse.Data.FileItem) item;
                    if (file.isVideo()) {
                        video = toVideoItem(file);
                    }
                }
                if (video != null && !videos.contains(video)) {
                    videos.add(video);
                }
            }
        }
        int index = current == null ? -1 : videos.indexOf(current);
        if (index < 0) {
            videos.clear();
            if (current != null) {
                videos.add(current);
            }
        } else {
            videos.set(index, current);
        }
        return videos;
    }

    /** The transcoding of this template, else the first of the list. */
    public static LiveTranscodingTaskListBean findTranscodingTask(List<LiveTranscodingTaskListBean> tasks, String templateId) {
        for (int i = tasks.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(templateId, tasks.get(i).getTemplateId())) {
                return tasks.get(i);
            }
        }
        return tasks.get(0);
    }

    /**
     * The control pad's name of a quality: 流畅/标清/高清/超清/2K or 原画 (the file itself), with
     * its height, e.g. "超清 1080P".
     */
    public static String getQualityLabel(VideoItem video, LiveTranscodingTaskListBean task) {
        String id = task.getTemplateId() == null ? "" : task.getTemplateId();
        String name;
        switch (id) {
            case "LD":
                name = "流畅";
                break;
            case "SD":
                name = "标清";
                break;
            case "HD":
                name = "高清";
                break;
            case "FHD":
                name = "超清";
                break;
            case "QHD":
                name = "2K";
                break;
            case "OrgHD":
                name = "原画";
                break;
            default:
                name = id;
                break;
        }
        Integer height = task.getTemplateHeight();
        if ("OrgHD".equals(id) || height == null || height <= 0) {
            height = video == null ? null : video.getHeight();
        }
        return height != null && height > 0 ? name + " " + height + "P" : name;
    }

    /** Remembers the link being played and the quality it was chosen for. */
    public static void saveUrl(String url, String template) {
        playTemplate = template;
    }

    /** Whether the link being played is the original file's. */
    public static boolean isOrgHd() {
        return "OrgHD".equals(DeviceUtil.getCurrentTemplate());
    }

    /** The aspect-ratio label of a picture, e.g. "16:9". */
    public static String formatRatio(int width, int height) {
        return co0.v(width, height).b();
    }

    /** The file's place in the drive, e.g. "/电影/a.mp4"; "" when it cannot be read. */
    public static void getFileInfo(String driveId, String fileId, final Callback callback) {
        ApiCallback.getInstance().getPath(driveId, fileId, new JsonCallback<List<GetFileResp>>() {
            @Override
            public void onSuccess(HttpResponse<List<GetFileResp>> response) {
                StringBuilder path = new StringBuilder();
                if (response.body() != null) {
                    for (GetFileResp file : response.body()) {
                        path.append('/').append(file.getName());
                    }
                }
                callback.onResult(path.toString());
            }

            @Override
            public void onError(HttpResponse<List<GetFileResp>> response) {
                callback.onResult("");
            }
        });
    }

    /** Whether the ExoPlayer holds a media whose duration is known, so position and duration can be read. */
    public static boolean isAvailable(Player player) {
        return player != null && player.getDuration() > 0;
    }

    /**
     * Switches the ExoPlayer's subtitles off (the track tab's 关闭 row, a folder's stored choice) by
     * an empty override of the text tracks, which a later track choice replaces.
     */
    public static void disableSubtitles(Context context, Player player) {
        for (Tracks.Group group : player.getCurrentTracks().getGroups()) {
            if (group.getType() == C.TRACK_TYPE_TEXT) {
                player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                        .setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), new ArrayList<Integer>()))
                        .build());
                return;
            }
        }
    }

    /**
     * Applies a picture scale of the display tab to the ExoPlayer's view: 0 the video's own ratio,
     * 1 16:9, 2 4:3 (fitted), 4 zoomed to fill (cropped).
     */
    public static void applyScaleMode(PlayerView playerView, int scaleMode) {
        AspectRatioFrameLayout frame = playerView.findViewById(R.id.exo_content_frame);
        Player player = playerView.getPlayer();
        playerView.setResizeMode(scaleMode == 4 ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM : AspectRatioFrameLayout.RESIZE_MODE_FIT);
        if (player instanceof ExoPlayer) {
            ((ExoPlayer) player).setVideoScalingMode(scaleMode == 4
                    ? C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING : C.VIDEO_SCALING_MODE_DEFAULT);
        }
        if (scaleMode == 1) {
            frame.setAspectRatio(16f / 9);
        } else if (scaleMode == 2) {
            frame.setAspectRatio(4f / 3);
        } else if (scaleMode == 0 && player != null && player.getVideoSize().height > 0) {
            frame.setAspectRatio(AspectRatioUtil.divide(player.getVideoSize().width, player.getVideoSize().height, 6));
        }
    }

    /** {@link #applyScaleMode} under the name the ExoPlayer player calls it. */
    public static void applyDisplayMode(PlayerView playerView, int scaleMode) {
        applyScaleMode(playerView, scaleMode);
    }

    /**
     * Selects the track of this index, counted over all the player's track groups in order as the
     * pad's track tab counts them; a negative index selects nothing.
     */
    public static void selectTrack(Player player, int index) {
        if (index < 0) {
            return;
        }
        int count = 0;
        for (Tracks.Group group : player.getCurrentTracks().getGroups()) {
            if (index < count + group.length) {
                player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                        .setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), index - count))
                        .build());
                return;
            }
            count += group.length;
        }
    }

    /** How far LEFT/RIGHT seek: 10 s a press, up to 6 times that while the key is held. */
    public static SeekStepConfig getSeekStepConfig() {
        return new SeekStepConfig(10000L, 6);
    }

    /** Whether a link switched to in the control pad plays through the local proxy: the original file's. */
    public static boolean isProxyPlayEnabled() {
        return "OrgHD".equals(SettingsPrefs.getPlayQuality());
    }

    /** Told the file's path. */
    public interface Callback {
        void onResult(String path);
    }
}
