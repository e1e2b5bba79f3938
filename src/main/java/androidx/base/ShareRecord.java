package androidx.base;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A share saved to the drive and kept for update checks (table share_record, one row per share
 * code): the disk (1 Aliyun, 2 Quark) and account it was saved to, the search keyword and the
 * resource name, the folder it was saved into and when.
 */
@Entity(tableName = "share_record")
public class ShareRecord {
    @NonNull
    @PrimaryKey
    public String shareCode = "";
    public int diskType;
    public String userId;
    public String keywordName;
    public String resourceName;
    public boolean enableCheckUpdate;
    public String saveFolderId;
    public long saveTime;

    @NonNull
    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(@NonNull String shareCode) {
        this.shareCode = shareCode;
    }

    public int getDiskType() {
        return diskType;
    }

    public void setDiskType(int diskType) {
        this.diskType = diskType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getKeywordName() {
        return keywordName;
    }

    public void setKeywordName(String keywordName) {
        this.keywordName = keywordName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public boolean getEnableCheckUpdate() {
        return enableCheckUpdate;
    }

    public void setEnableCheckUpdate(boolean enableCheckUpdate) {
        this.enableCheckUpdate = enableCheckUpdate;
    }

    public String getSaveFolderId() {
        return saveFolderId;
    }

    public void setSaveFolderId(String saveFolderId) {
        this.saveFolderId = saveFolderId;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
