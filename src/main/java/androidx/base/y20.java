package androidx.base;

/**
 * Quark QR login, step 2: the QR status. {@code status} 2000000 means confirmed, and then
 * {@code data.members.service_ticket} is set; 50004001 not yet scanned or confirmed, 50004002
 * QR token expired.
 */
public class y20 {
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
        public String service_ticket;

        /** the service ticket */
        public String a() {
            return service_ticket;
        }
    }
}
