package androidx.base;

import java.util.Collection;

/**
 * List helper under the player's name; thin twin of {@link pb}.
 */
public class ListUtil {

    /** True for a null or empty list. */
    public static boolean checkList(Collection<?> list) {
        return pb.a(list);
    }
}
