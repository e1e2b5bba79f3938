package androidx.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Quark listing helpers.
 */
public class FileListUtil {

    /**
     * The videos of a Quark listing, in listing order; a null list gives an empty one.
     */
    public static ArrayList<FileListResp.Data.FileInfo> parse(List<? extends FileListResponse.Data.FileItem> items) {
        ArrayList<FileListResp.Data.FileInfo> videos = new ArrayList<>();
        if (items == null) {
            return videos;
        }
        for (FileListResponse.Data.FileItem item : items) {
            if (item instanceof FileListResp.Data.FileInfo && item.isVideo()) {
                videos.add((FileListResp.Data.FileInfo) item);
            }
        }
        return videos;
    }
}
