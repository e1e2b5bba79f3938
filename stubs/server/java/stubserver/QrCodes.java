/*
 * Stands in for: a sign-in service's QR codes and the phone that scans one (part of the
 * replacement server).
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The QR codes of one sign-in service. No phone scans here: a code counts as scanned at its 2nd
 * poll and as confirmed at its 4th. A new code supersedes the service's earlier ones, and a
 * superseded code, or one older than {@link #LIFETIME_MS}, is expired.
 */
public final class QrCodes {
    public static final long LIFETIME_MS = 3 * 60 * 1000;
    public static final int SCANNED_AT_POLL = 2;
    public static final int CONFIRMED_AT_POLL = 4;

    public enum Status { NEW, SCANNED, CONFIRMED, EXPIRED }

    private final Map<String, Code> codes = new HashMap<>();
    private Code latest;

    /**
     * A new code; the one before it is superseded.
     */
    public synchronized Code issue() {
        if (latest != null) {
            latest.superseded = true;
        }
        latest = new Code(Tokens.random(16), System.currentTimeMillis());
        codes.put(latest.id, latest);
        return latest;
    }

    public synchronized Code find(String id) {
        return id == null ? null : codes.get(id);
    }

    /**
     * Counts one poll of a live code and tells its status.
     */
    public synchronized Status poll(Code code) {
        if (code.superseded || System.currentTimeMillis() - code.createdAt > LIFETIME_MS) {
            return Status.EXPIRED;
        }
        code.polls++;
        if (code.polls >= CONFIRMED_AT_POLL) {
            return Status.CONFIRMED;
        }
        return code.polls >= SCANNED_AT_POLL ? Status.SCANNED : Status.NEW;
    }

    /**
     * One code: its id, the time it was made (ms) and what its confirmation produced.
     */
    public static final class Code {
        public final String id;
        public final long createdAt;
        private int polls;
        private boolean superseded;
        private Object login;

        Code(String id, long createdAt) {
            this.id = id;
            this.createdAt = createdAt;
        }

        /**
         * What the confirmed sign-in gave (a session, a code ...): made by the supplier at the
         * first call, the same at later polls.
         */
        @SuppressWarnings("unchecked")
        public synchronized <T> T login(Supplier<T> make) {
            if (login == null) {
                login = make.get();
            }
            return (T) login;
        }
    }
}
