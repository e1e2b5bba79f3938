package androidx.base;

import java.util.List;

/**
 * A Quark folder listing under the name the Quark home screen and the batch rename dialog use;
 * thin twin of {@link FileListResponse}. Every item the Quark client parses is a
 * {@link Data.FileInfo}.
 */
public class FileListResp extends cq0 {

    public static class Data extends cq0.a {

        /** The items (getList). */
        public List<FileInfo> getItems() {
            return list;
        }

        /** The items (getList). */
        public List<FileInfo> getFiles() {
            return list;
        }

        /**
         * The fullest name of a listed item: it is at once a {@link FileListResponse.Data.FileItem}
         * and a {@link cq0.a.a_2}. Adds the names the home screen uses.
         */
        public static class FileInfo extends cq0.a.a_2 {

            public String getName() {
                return getFileName();
            }

            public void setName(String name) {
                setFileName(name);
            }

            public String getFileId() {
                return getFid();
            }

            public void setFileId(String fileId) {
                setFid(fileId);
            }
        }
    }
}
