package androidx.base;

import java.util.List;

/**
 * The Quark cloud watch history: {@code {"status":200,"code":0,"data":{"list":[{"files":[{
 * "fid":"..","file_name":"..","duration":1800,"cover":"<url>","poster":"<url>",
 * "time":{"value":90}}]}]}}}: one entry per watched folder or series, each with its files; a
 * file's {@code time.value} is the second reached, {@code duration} its length in seconds.
 */
public class CloudHistoryResponse extends QuarkReply<CloudHistoryResponse.Data> {
    public static class Data {
        public List<Item> list;

        public List<Item> getList() {
            return list;
        }

        public static class Item {
            public List<Video> files;

            public List<Video> getFiles() {
                return files;
            }

            public static class Video {
                public String fid;
                public String file_name;
                public long duration;
                public String cover;
                public String poster;
                public Time time;

                public String getFileId() {
                    return fid;
                }

                public String getName() {
                    return file_name;
                }

                public long getDuration() {
                    return duration;
                }

                public String getCover() {
                    return cover;
                }

                public String getPoster() {
                    return poster;
                }

                public Time getTime() {
                    return time;
                }

                public static class Time {
                    public long value;

                    public long getValue() {
                        return value;
                    }
                }
            }
        }
    }
}
