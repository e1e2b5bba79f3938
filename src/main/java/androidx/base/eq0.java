package androidx.base;

/**
 * Quark QR login, step 3: the session the service ticket opened. The token is the {@code Cookie}
 * header value made of the session cookies the server set ({@code __puus=..; __uid=..}).
 */
public class eq0 {
    public String token;

    public eq0(String token) {
        this.token = token;
    }

    /** the token (cookie string) */
    public String a() {
        return token;
    }
}
