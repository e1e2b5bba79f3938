package androidx.base;

import java.util.List;

/**
 * One category of trending topics from the app's server:
 * {@code {"title":"电影","list":[{"name":"..","cover":"<image url>"}]}}.
 */
public class e50 {
    public String title;
    public List<a> list;

    /** the topics */
    public List<a> a() {
        return list;
    }

    /** the title */
    public String b() {
        return title;
    }

    /** One trending topic: its name (searched when picked) and cover image. */
    public static class a {
        public String name;
        public String cover;

        /** cover image url */
        public String a() {
            return cover;
        }

        /** name */
        public String b() {
            return name;
        }
    }
}
