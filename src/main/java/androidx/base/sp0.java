package androidx.base;

/**
 * Quark QR login, step 4: the account behind a token. {@code success}, {@code code} and
 * {@code data} are the JSON of Quark's account-info call
 * ({@code {"success":true,"code":"OK","data":{"nickname":"..","avatarUri":".."}}}); the client
 * fills in the token (with any cookie the reply renewed) and the user id (the {@code __uid}
 * cookie).
 */
public class sp0 {
    public boolean success;
    public String code;
    public String msg;
    public a data;
    public transient String token;

    /** the token (cookie string) */
    public String a() {
        return token;
    }

    /** the user */
    public a b() {
        return data;
    }

    public static class a {
        public String nickname;
        public String avatarUri;
        public transient String uid;

        /** avatar url */
        public String a() {
            return avatarUri;
        }

        /** nickname */
        public String b() {
            return nickname;
        }

        /** user id */
        public String c() {
            return uid;
        }
    }
}
