package androidx.base;

/**
 * Quark's share-token reply under its short name; thin twin of {@link ShareTokenResult}.
 */
public class hr0 extends ShareTokenResult {

    /** getData */
    public a b() {
        return data;
    }

    public static class a extends ShareTokenResult.Data {

        /** getToken */
        public String a() {
            return getToken();
        }
    }
}
