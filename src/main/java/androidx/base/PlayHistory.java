package androidx.base;

/**
 * Play records by file: remove deletes the file's history entry.
 */
public class PlayHistory {

    public static void remove(String fileId) {
        PathUtil.deleteByFileId(fileId);
    }
}
