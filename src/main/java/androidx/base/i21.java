package androidx.base;

/**
 * A collected share under its obfuscated name (ShareCollectionAdapter's row); thin twin of
 * {@link ShareRecord}: a() is its name.
 */
public class i21 extends ShareRecord {

    public String a() {
        return getResourceName();
    }
}
