package androidx.base;

/**
 * Quark QR login, step 1: the QR token,
 * {@code {"status":2000000,"message":"ok","data":{"members":{"token":"..."}}}}.
 */
public class x20 {
    public int status;
    public String message;
    public a data;

    /** data */
    public a a() {
        return data;
    }

    /** status */
    public int b() {
        return status;
    }

    public static class a {
        public b members;

        /** members */
        public b a() {
            return members;
        }
    }

    public static class b {
        public String token;

        /** the QR token */
        public String a() {
            return token;
        }
    }
}
