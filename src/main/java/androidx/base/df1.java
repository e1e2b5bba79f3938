package androidx.base;

import java.util.List;

/**
 * The blocked words under a short name; they go to the configuration that {@link NameFilter}
 * reads.
 */
public class df1 {
    private static final df1 INSTANCE = new df1();

    /** getInstance */
    public static df1 a() {
        return INSTANCE;
    }

    /** setBlockWords */
    public void b(List<String> words) {
        AppConfig.getInstance().blockWords = words;
    }
}
