package androidx.base;

import java.util.List;

/**
 * A Quark folder listing under its short name; thin twin of {@link FileListResponse}.
 */
public class cq0 extends FileListResult {

    /** getData */
    public cq0.a a() {
        return getData();
    }

    /** FileListResponse.Data under its short name. */
    public static class a extends FileListResponse.Data {

        /** getList */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public List<a_2> a() {
            return (List) list;
        }

        /** A listed file or folder under its short names; see {@link FileListResponse.Data.FileItem}. */
        public static class a_2 extends FileListResponse.Data.FileItem {

            /** getBigThumbnail */
            public String a() {
                return getBigThumbnail();
            }

            /** getFileType: the category */
            public int b() {
                return getFileType();
            }

            /** getDuration, in seconds */
            public long d() {
                return getDuration();
            }

            /** getFid */
            public String e() {
                return getFid();
            }

            /** getFileName */
            public String f() {
                return getFileName();
            }

            /** getCreateTime */
            public long g() {
                return getCreateTime();
            }

            /** getFormatType */
            public String i() {
                return getFormatType();
            }

            /** getParentFid */
            public String j() {
                return getParentFid();
            }

            /** getThumbnail */
            public String k() {
                return getThumbnail();
            }

            /** getSize */
            public long m() {
                return getSize();
            }

            /** getPreviewUrl */
            public String n() {
                return getPreviewUrl();
            }

            /** getUpdateTime */
            public long o() {
                return getUpdateTime();
            }

            /** isSelected */
            public boolean r() {
                return isSelected();
            }

            /** isDirectory */
            public boolean s() {
                return isDirectory();
            }

            /** setSelected */
            public void u(boolean selected) {
                setSelected(selected);
            }
        }
    }
}
