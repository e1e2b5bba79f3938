/*
 * Stands in for: the credentials the disk services issue at sign-in (access and refresh tokens,
 * one-time authorization codes), kept in memory while the server runs (part of the replacement
 * server).
 */
package stubserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Issued sessions by access token, and one-time codes that are exchanged for a
 * session. Each belongs to one disk; an endpoint of one disk does not accept another's token.
 */
public final class Tokens {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Accounts.Account> grants = new HashMap<>();

    /**
     * A random lower-case hex string of the given number of bytes.
     */
    public static String random(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return sb.toString();
    }

    public synchronized Session issue(String disk, Accounts.Account account, long lifetimeSeconds) {
        Session session = new Session(disk, account, random(24), random(24),
                System.currentTimeMillis() + lifetimeSeconds * 1000, lifetimeSeconds);
        byAccess.put(session.accessToken, session);
        return session;
    }

    /**
     * The live session of this access token, or null when unknown, of another disk, or expired.
     */
    public synchronized Session byAccess(String disk, String accessToken) {
        Session session = accessToken == null ? null : byAccess.get(accessToken);
        if (session == null || !session.disk.equals(disk) || session.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return session;
    }

    /**
     * Ends a session (sign-out); false when the token was not a live one.
     */
    public synchronized boolean revoke(String accessToken) {
        return accessToken != null && byAccess.remove(accessToken) != null;
    }

    /**
     * A one-time code that {@link #redeem} turns into the account once.
     */
    public synchronized String grant(String disk, Accounts.Account account) {
        String code = random(16);
        grants.put(disk + ":" + code, account);
        return code;
    }

    /**
     * The account of a code granted for this disk, or null when unknown or already used.
     */
    public synchronized Accounts.Account redeem(String disk, String code) {
        return code == null ? null : grants.remove(disk + ":" + code);
    }

    /**
     * One signed-in session of an account.
     */
    public static final class Session {
        public final String disk;
        public final Accounts.Account account;
        public final String accessToken;
        public final String refreshToken;
        public final long expiresAt;
        public final long lifetimeSeconds;

        Session(String disk, Accounts.Account account, String accessToken, String refreshToken,
                long expiresAt, long lifetimeSeconds) {
            this.disk = disk;
            this.account = account;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expiresAt = expiresAt;
            this.lifetimeSeconds = lifetimeSeconds;
        }
    }
}
