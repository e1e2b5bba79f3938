/*
 * Describes one saved playback record per file, kept in the Room table video_history with fileId
 * as its primary key. The same object also travels between Android components as a Parcelable and
 * can be Java-serialized. Its fields hold the file's place in a drive, playback state such as
 * position, percentage and quality, and share details, with plain getters and setters around them.
 * Identity rests on fileId alone, so equals and hashCode ignore every other field. The parcel
 * constructor, readFromParcel and writeToParcel must all keep one shared field order.
 */
package com.welsatra.cloudisk.tv.aliyun.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "video_history")
public class VideoHistory implements Serializable, Parcelable {

    /**
     * The androidx NonNull annotation makes userId a NOT NULL column, so every insert needs it set
     * even though it is not the primary key.
     */
    @NonNull
    @ColumnInfo(name = "userId")
    public String userId;

    /**
     * 云盘id
     */
    @ColumnInfo(name = "driveId")
    public String driveId;

    /**
     * 上级文件夹id
     */
    @ColumnInfo(name = "parentFileId")
    public String parentFileId;


    /**
     * 文件id
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "fileId")
    public String fileId;

    /**
     * 视频名字
     */
    @ColumnInfo(name = "name")
    public String name;
    
    /**
     * parentName is private, so Room reads and writes it through getParentName and setParentName.
     * It is not written to the parcel, so a copy rebuilt from a Parcel has it null.
     */
    @ColumnInfo(name = "parentName")
    private String parentName;

    /**
     * 视频总时长
     */
    @ColumnInfo(name = "duration")
    public double duration;

    /**
     * 播放百分比
     */
    @ColumnInfo(name = "playPercentage")
    public float playPercentage;

    /**
     * 当前播放位置
     */
    @ColumnInfo(name = "playPosition")
    public long playPosition;

    /**
     * 当前播放画质id
     */
    @ColumnInfo(name = "videoQualityId")
    public String videoQualityId;

    /**
     * 视频缩放模式
     */
    @ColumnInfo(name = "screenScaleType")
    public int screenScaleType;

    /**
     * 记录类型
     */
    @NonNull
    @ColumnInfo(name = "historyType", defaultValue = "0")
    public Integer historyType;

    /**
     * serialNum and historyType above are boxed but NOT NULL. writeToParcel unboxes both with
     * writeInt, so a null in either would throw NullPointerException when parcelling.
     */
    @ColumnInfo(name = "serialNum", defaultValue = "0")
    @NonNull
    public Integer serialNum;

    /**
     * thumbnail is private and mapped through its getter and setter. Unlike parentName and
     * fileSize, it is carried in the parcel.
     */
    @ColumnInfo(name = "thumbnail")
    private String thumbnail;

    @ColumnInfo(name = "subTitle")
    public String subTitle;

    /**
     * fileSize is a nullable Long that is left out of the parcel, so a parcelled copy has it null.
     * diskType below is not parcelled either and comes back as 0, not its column default of 1.
     */
    @ColumnInfo(name = "fileSize")
    private Long fileSize;

    /**
     * 网盘类型
     */
    @ColumnInfo(name = "diskType", defaultValue = "1")
    public int diskType;

    /**
     * 创建时间
     */
    @ColumnInfo(name = "createTime")
    public long createTime;

    /**
     * Starts false for new objects and is parcelled as a single byte.
     */
    @ColumnInfo(name = "isPlayShare")
    public boolean isPlayShare = false;

    @ColumnInfo(name = "updateTime")
    public long updateTime;

    /**
     * 是否为新增 记录
     */
    public boolean isNewEntity = false;
    /**
     * Like isNewEntity above, isCloud has neither ColumnInfo nor Ignore, so Room still stores it
     * in a column named after the field.
     */
    public boolean isCloud = false;

    @ColumnInfo(name = "shareCode")
    public String shareCode; // 分享链接唯一标识

    @ColumnInfo(name = "sharePass")
    public String sharePass; // 分享密码

    @ColumnInfo(name = "shareFileId")
    public String shareFileId; // 分享链接文件上级文件夹id

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public String getDriveId() {
        return driveId;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public String getParentFileId() {
        return parentFileId;
    }

    public void setParentFileId(String parentFileId) {
        this.parentFileId = parentFileId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(@NonNull String fileId) {
        this.fileId = fileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public double getDuration() {
        return duration;
    }

    /**
     * Widens a whole-number duration into the double field; for example, 5400L is stored as
     * 5400.0. It overloads setDuration(double) so callers can pass either type.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public float getPlayPercentage() {
        return playPercentage;
    }

    public void setPlayPercentage(float playPercentage) {
        this.playPercentage = playPercentage;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
    }

    public String getVideoQualityId() {
        return videoQualityId;
    }

    public void setVideoQualityId(String videoQualityId) {
        this.videoQualityId = videoQualityId;
    }

    public int getScreenScaleType() {
        return screenScaleType;
    }

    public void setScreenScaleType(int screenScaleType) {
        this.screenScaleType = screenScaleType;
    }

    public boolean isPlayShare() {
        return isPlayShare;
    }

    public void setPlayShare(boolean playShare) {
        isPlayShare = playShare;
    }

    public boolean isNewEntity() {
        return isNewEntity;
    }

    public void setNewEntity(boolean newEntity) {
        isNewEntity = newEntity;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getSharePass() {
        return sharePass;
    }

    public void setSharePass(String sharePass) {
        this.sharePass = sharePass;
    }

    public String getShareFileId() {
        return shareFileId;
    }

    public void setShareFileId(String shareFileId) {
        this.shareFileId = shareFileId;
    }

    public Integer getHistoryType() {
        return historyType;
    }

    public void setHistoryType(Integer historyType) {
        this.historyType = historyType;
    }

    public Integer getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(Integer serialNum) {
        this.serialNum = serialNum;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public int getDiskType() {
        return diskType;
    }

    public void setDiskType(int diskType) {
        this.diskType = diskType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isCloud() {
        return isCloud;
    }

    public void setCloud(boolean cloud) {
        isCloud = cloud;
    }

    @Override
    public String toString() {
        // Includes only the location, playback and share fields plus the timestamps. It leaves out
        // userId, parentName, historyType, serialNum, thumbnail, subTitle, fileSize, diskType,
        // isNewEntity and isCloud.
        return "VideoHistory{" +
                ", driveId='" + driveId + '\'' +
                ", parentFileId='" + parentFileId + '\'' +
                ", fileId='" + fileId + '\'' +
                ", name='" + name + '\'' +
                ", duration=" + duration +
                ", playPercentage=" + playPercentage +
                ", playPosition='" + playPosition + '\'' +
                ", videoQualityId='" + videoQualityId + '\'' +
                ", screenScaleType=" + screenScaleType +
                ", isPlayShare=" + isPlayShare +
                ", shareCode=" + shareCode +
                ", sharePass=" + sharePass +
                ", shareFileId=" + shareFileId +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                '}';
    }

    /**
     * Two records for the same file with different play positions are equal here. fileId must be
     * non-null, because this.fileId.equals is called directly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing with getClass rather than instanceof means an instance of a subclass never
        // equals a plain VideoHistory.
        if (o == null || getClass() != o.getClass()) return false;
        VideoHistory that = (VideoHistory) o;
        return this.fileId.equals(that.fileId);
    }

    /**
     * Hashes only fileId to stay consistent with equals, so records can serve as HashMap keys or
     * HashSet members keyed by file.
     */
    @Override
    public int hashCode() {
        return fileId.hashCode();
    }

    /**
     * Empty constructor that Room and callers use before filling the fields through setters or the
     * public fields.
     */
    public VideoHistory() {
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them. historyType and serialNum
     * are autoboxed from int, and each boolean is one byte where any nonzero value means true.
     */
    public VideoHistory(Parcel in) {
        fileId = in.readString();
        userId = in.readString();
        driveId = in.readString();
        parentFileId = in.readString();
        name = in.readString();
        duration = in.readDouble();
        playPercentage = in.readFloat();
        playPosition = in.readLong();
        videoQualityId = in.readString();
        screenScaleType = in.readInt();
        subTitle = in.readString();
        historyType = in.readInt();
        serialNum = in.readInt();
        createTime = in.readLong();
        updateTime = in.readLong();
        thumbnail = in.readString();
        isNewEntity = in.readByte() != 0;
        isCloud = in.readByte() != 0;
        isPlayShare = in.readByte() != 0;
        shareCode = in.readString();
        sharePass = in.readString();
        shareFileId = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<VideoHistory> CREATOR = new Creator<VideoHistory>() {
        @Override
        public VideoHistory createFromParcel(Parcel in) {
            return new VideoHistory(in);
        }

        @Override
        public VideoHistory[] newArray(int size) {
            return new VideoHistory[size];
        }
    };

    /**
     * Refills this existing object from a Parcel using the same order as the parcel constructor,
     * so both must change together with writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        fileId = in.readString();
        userId = in.readString();
        driveId = in.readString();
        parentFileId = in.readString();
        name = in.readString();
        duration = in.readDouble();
        playPercentage = in.readFloat();
        playPosition = in.readLong();
        videoQualityId = in.readString();
        screenScaleType = in.readInt();
        subTitle = in.readString();
        historyType = in.readInt();
        serialNum = in.readInt();
        createTime = in.readLong();
        updateTime = in.readLong();
        thumbnail = in.readString();
        isNewEntity = in.readByte() != 0;
        isCloud = in.readByte() != 0;
        isPlayShare = in.readByte() != 0;
        shareCode = in.readString();
        sharePass = in.readString();
        shareFileId = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 22 values in a fixed order that both readers depend on, so inserting a field in the
     * middle shifts every later read. Booleans become one byte; for example, isCloud set to true
     * writes 1 and reads back as true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileId);
        dest.writeString(userId);
        dest.writeString(driveId);
        dest.writeString(parentFileId);
        dest.writeString(name);
        dest.writeDouble(duration);
        dest.writeFloat(playPercentage);
        dest.writeLong(playPosition);
        dest.writeString(videoQualityId);
        dest.writeInt(screenScaleType);
        dest.writeString(subTitle);
        dest.writeInt(historyType);
        dest.writeInt(serialNum);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeString(thumbnail);
        dest.writeByte((byte) (isNewEntity ? 1 : 0));
        dest.writeByte((byte) (isCloud ? 1 : 0));
        dest.writeByte((byte) (isPlayShare ? 1 : 0));
        dest.writeString(shareCode);
        dest.writeString(sharePass);
        dest.writeString(shareFileId);
    }
}
