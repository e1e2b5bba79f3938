package androidx.base;

import java.util.List;

/**
 * One page of a Quark folder listing (also a search result or a share folder), as the drive API
 * answers it: {@code {"status":200,"code":0,"message":"ok","data":{"list":[...]},
 * "metadata":{"_total":..,"_size":..,"_page":..,"_count":..}}}.
 * <p>
 * The same reply is read under several names: {@link FileListResult}, {@link cq0} and
 * {@link FileListResp} are subclasses. {@code data} is declared with the fullest class so that
 * Gson builds a data object and items that answer to every one of those names.
 */
public class FileListResponse extends QuarkReply<FileListResp.Data> {
    public Metadata metadata;

    public Metadata getMetadata() {
        return metadata;
    }

    public static class Data {
        public List<FileListResp.Data.FileInfo> list;

        /** The items; each is a {@link FileListResp.Data.FileInfo} (so also a {@link cq0.a.a_2}). */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public List<FileItem> getList() {
            return (List) list;
        }

        /**
         * One file or folder. It holds the item's fields and every readable accessor; the other
         * names of the item ({@link cq0.a.a_2}, {@link FileListResp.Data.FileInfo}) only add
         * aliases.
         */
        public static class FileItem {
            public String fid;
            public String file_name;
            public String pdir_fid;
            /** 0 folder, 1 file. */
            public int file_type;
            /** 0 folder, 1 video, 2 audio, 3 image, 4 document, 7 archive, 8 apk, others. */
            public int category;
            public long size;
            /** Play length in seconds (videos and audio). */
            public long duration;
            public String format_type;
            public String thumbnail;
            public String big_thumbnail;
            public String preview_url;
            /** Milliseconds since the epoch. */
            public long created_at;
            public long updated_at;
            /** Set on items of a share listing; needed to save them. */
            public String share_fid_token;
            /** Ticked in a list; never sent by the server. */
            public transient boolean selected;

            public String getFid() {
                return fid;
            }

            public void setFid(String fid) {
                this.fid = fid;
            }

            public String getFileName() {
                return file_name;
            }

            public void setFileName(String fileName) {
                this.file_name = fileName;
            }

            public String getParentId() {
                return pdir_fid;
            }

            public void setParentId(String parentId) {
                this.pdir_fid = parentId;
            }

            public String getParentFid() {
                return pdir_fid;
            }

            public String getParentFileId() {
                return pdir_fid;
            }

            /** The category: 0 folder, 1 video, 2 audio, 3 image ... */
            public int getFileType() {
                return category;
            }

            public boolean isDirectory() {
                return file_type == 0;
            }

            public boolean isVideo() {
                return !isDirectory() && category == 1;
            }

            public long getSize() {
                return size;
            }

            public long getDuration() {
                return duration;
            }

            public String getFormatType() {
                return format_type;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getBigThumbnail() {
                return big_thumbnail;
            }

            public String getPreviewUrl() {
                return preview_url;
            }

            public long getCreateTime() {
                return created_at;
            }

            public long getUpdateTime() {
                return updated_at;
            }

            public String getFidToken() {
                return share_fid_token;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            /** Items are the same item when their file ids are equal. */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof FileItem)) return false;
                FileItem other = (FileItem) o;
                return fid != null && fid.equals(other.fid);
            }

            @Override
            public int hashCode() {
                return fid == null ? 0 : fid.hashCode();
            }

            @Override
            public String toString() {
                return "FileItem{fid=" + fid + ", name=" + file_name + "}";
            }
        }
    }

    /** Paging of the listing: {@code _total} items in all, {@code _size} per page. */
    public static class Metadata {
        public int _total;
        public int _size;
        public int _page;
        public int _count;

        public int getTotal() {
            return _total;
        }

        public int getSize() {
            return _size;
        }

        public int getPage() {
            return _page;
        }

        public int getCount() {
            return _count;
        }
    }
}
