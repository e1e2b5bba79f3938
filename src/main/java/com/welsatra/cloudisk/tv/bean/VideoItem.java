package com.welsatra.cloudisk.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One video handed to a player (intent extra "videoItem") or kept in a play list: where it lives
 * (disk type, drive, folder, file id), what to show (name, folder name, thumbnail, size, duration,
 * resolution) and where playback stood. Two items are equal when their file ids are.
 */
public class VideoItem implements Parcelable {
    /** 1 Aliyun, 2 Quark. */
    private int diskType = 1;
    private String driveId;
    private String fileId;
    private String parentFileId;
    private String name;
    /** Name of the folder the video is in (shown by the player). */
    private String folderName;
    private String category;
    private String fileExtension;
    private long size;
    /** Seconds. */
    private double duration;
    private int width;
    private int height;
    private String thumbnail;
    private String url;
    private String contentHash;
    private String updateTime;
    /** Number of the episode in its folder, 0 when unknown. */
    private int episode;
    /** Played part, 0 to 1. */
    private double playPercentage;
    /** Milliseconds. */
    private long playPosition;
    /**
     * Set when the video is a copy made to play a public share ("直接播放"): the share's code and
     * password, and the video's id inside the share (its watch history is kept under that id);
     * parentFileId is then the share's folder.
     */
    private boolean playShare;
    private String shareId;
    private String sharePwd;
    private String shareFileId;
    private boolean saved;
    private String transferFileId;

    public VideoItem() {
    }

    protected VideoItem(Parcel in) {
        diskType = in.readInt();
        driveId = in.readString();
        fileId = in.readString();
        parentFileId = in.readString();
        name = in.readString();
        folderName = in.readString();
        category = in.readString();
        fileExtension = in.readString();
        size = in.readLong();
        duration = in.readDouble();
        width = in.readInt();
        height = in.readInt();
        thumbnail = in.readString();
        url = in.readString();
        contentHash = in.readString();
        updateTime = in.readString();
        episode = in.readInt();
        playPercentage = in.readDouble();
        playPosition = in.readLong();
        playShare = in.readInt() != 0;
        shareId = in.readString();
        sharePwd = in.readString();
        shareFileId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as VideoItem(Parcel).
        dest.writeInt(diskType);
        dest.writeString(driveId);
        dest.writeString(fileId);
        dest.writeString(parentFileId);
        dest.writeString(name);
        dest.writeString(folderName);
        dest.writeString(category);
        dest.writeString(fileExtension);
        dest.writeLong(size);
        dest.writeDouble(duration);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(thumbnail);
        dest.writeString(url);
        dest.writeString(contentHash);
        dest.writeString(updateTime);
        dest.writeInt(episode);
        dest.writeDouble(playPercentage);
        dest.writeLong(playPosition);
        dest.writeInt(playShare ? 1 : 0);
        dest.writeString(shareId);
        dest.writeString(sharePwd);
        dest.writeString(shareFileId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    public int getDiskType() {
        return diskType;
    }

    public void setDiskType(int diskType) {
        this.diskType = diskType;
    }

    public String getDriveId() {
        return driveId;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getParentFileId() {
        return parentFileId;
    }

    public void setParentFileId(String parentFileId) {
        this.parentFileId = parentFileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public boolean hasFolderName() {
        return !TextUtils.isEmpty(folderName);
    }

    /** The folder name under the name the home screens set it with. */
    public void setPathName(String pathName) {
        this.folderName = pathName;
    }

    public String getPathName() {
        return folderName;
    }

    /** setPathName */
    public void F(String pathName) {
        setPathName(pathName);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContentHash() {
        return contentHash;
    }

    public void setContentHash(String contentHash) {
        this.contentHash = contentHash;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public double getPlayPercentage() {
        return playPercentage;
    }

    public void setPlayPercentage(double playPercentage) {
        this.playPercentage = playPercentage;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
    }

    public boolean isPlayShare() {
        return playShare;
    }

    public void setPlayShare(boolean playShare) {
        this.playShare = playShare;
    }

    public String getShareFileId() {
        return shareFileId;
    }

    public void setShareFileId(String shareFileId) {
        this.shareFileId = shareFileId;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getSharePwd() {
        return sharePwd;
    }

    public void setSharePwd(String sharePwd) {
        this.sharePwd = sharePwd;
    }

    // ----- names the players use (added by the player helper) -----

    /** The file name. */
    public String getFileName() {
        return name;
    }

    /** The name the player shows: "第N集 name" once the player has numbered the video. */
    public String getDisplayName() {
        return episode > 0 ? "第" + episode + "集 " + name : name;
    }

    /** The video's number in the player's list (1 first). */
    public void setIndex(int index) {
        setEpisode(index);
    }

    /** The play percentage (0-1) the drive's play record was given. */
    public void setProgress(float progress) {
        setPlayPercentage(progress);
    }

    /** Set once a share's video has been saved into the drive and this item points at the copy. */
    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    /** The id of the saved copy as the share save answered it. */
    public void setTransferFileId(String transferFileId) {
        this.transferFileId = transferFileId;
    }

    public boolean isShared() {
        return playShare;
    }

    public String getShareCode() {
        return shareId;
    }

    /** A fresh link of the original file (the old one ran out). */
    public void setPlayUrl(String playUrl) {
        setUrl(playUrl);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VideoItem)) {
            return false;
        }
        return TextUtils.equals(fileId, ((VideoItem) o).fileId);
    }

    @Override
    public int hashCode() {
        return fileId == null ? 0 : fileId.hashCode();
    }

    @Override
    public String toString() {
        return "VideoItem{" + name + ", fileId=" + fileId + ", parentFileId=" + parentFileId + "}";
    }
}
