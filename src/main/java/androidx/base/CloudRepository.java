package androidx.base;

/**
 * The Quark client under the name the Quark home screen uses; thin delegate of {@link QuarkApi}.
 */
public class CloudRepository {
    private static final CloudRepository INSTANCE = new CloudRepository();

    public static CloudRepository getInstance() {
        return INSTANCE;
    }

    /** {@link QuarkApi.Callback} under this name. */
    public abstract static class Callback<T> extends QuarkApi.Callback<T> {
    }

    /** Makes the given Quark account the one the drive calls act for. */
    public void setCurrentDisk(DiskInfo diskInfo) {
        QuarkApi.getInstance().switchAccount(diskInfo);
    }

    /** The Quark account the drive calls act for. */
    public DiskInfo getUserInfo() {
        return QuarkApi.getInstance().getCurrentDisk();
    }

    public void setSortType(Integer sortType) {
        QuarkApi.getInstance().setSortType(sortType);
    }

    public void getQuota(Callback<QuotaResp> callback) {
        QuarkApi.getInstance().getQuota(callback);
    }

    /** The first {@code count} entries of a folder. */
    public void loadFiles(String dirId, int count, Callback<FileListResp> callback) {
        QuarkApi.getInstance().listFiles(dirId, count, callback);
    }
}
