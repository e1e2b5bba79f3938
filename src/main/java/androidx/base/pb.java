package androidx.base;

import java.util.Collection;

/**
 * List helper: a is true for a null or empty collection.
 */
public class pb {

    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
