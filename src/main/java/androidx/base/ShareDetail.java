package androidx.base;

/**
 * The share-detail check of a Quark share link: {"code":200,"status":0,"data":{"share":{"title"},
 * "file":{"name"}}} while the share is there, another code and status (and no data) when it is
 * gone.
 */
public class ShareDetail {
    private int code;
    private int status;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private Share share;
        private File file;

        public Share getShare() {
            return share;
        }

        public File getFile() {
            return file;
        }
    }

    public static class Share {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    /** The share's first entry. */
    public static class File {
        private String name;

        public String getName() {
            return name;
        }
    }
}
