package androidx.base;

import com.welsatra.cloudisk.tv.aliyun.response.CloudDiskItems;

import java.util.ArrayList;
import java.util.List;

/**
 * One opened folder of a disk listing: its name, ids, the rows loaded so far (Aliyun or Quark
 * items) with the paging marker, the row that was focused, and the read flags of its paged load.
 * A new folder starts as a first read: its first page replaces the list, later pages append.
 */
public class DiskDirectory {
    private String pathName;
    private String parentId;
    private String dirId;
    private String driveId;
    private int selectPos;
    private boolean reading;
    private boolean firstRead = true;
    private String nextMark;
    private List<CloudDiskItems.Items> cloudDiskItems = new ArrayList<>();
    private List<?> quarkCloudDiskItems = new ArrayList<>();

    public DiskDirectory(String pathName, String parentId, String dirId) {
        this.pathName = pathName;
        this.parentId = parentId;
        this.dirId = dirId;
    }

    public String getPathName() {
        return pathName;
    }

    public String getParentId() {
        return parentId;
    }

    public String getDirId() {
        return dirId;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public String getDriveId() {
        return driveId;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public boolean isReading() {
        return reading;
    }

    public void setReading(boolean reading) {
        this.reading = reading;
    }

    public boolean isFirstRead() {
        return firstRead;
    }

    public void setFirstRead(boolean firstRead) {
        this.firstRead = firstRead;
    }

    public String getNextMark() {
        return nextMark;
    }

    public void setNextMark(String nextMark) {
        this.nextMark = nextMark;
    }

    public List<CloudDiskItems.Items> getCloudDiskItems() {
        return cloudDiskItems;
    }

    public void setCloudDiskItems(List<CloudDiskItems.Items> items) {
        this.cloudDiskItems = items;
    }

    /**
     * The Quark rows are kept as the caller's own row type (the disk page's and the search
     * screen's differ), and come back as that type.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getQuarkCloudDiskItems() {
        return (List<T>) quarkCloudDiskItems;
    }

    public void setQuarkCloudDiskItems(List<?> items) {
        this.quarkCloudDiskItems = items;
    }
}
