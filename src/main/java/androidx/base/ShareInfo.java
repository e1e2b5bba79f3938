package androidx.base;

/**
 * A share's token as the official share search uses it; same as {@link ShareTokenResponse}.
 */
public class ShareInfo extends ShareTokenResponse {

    public String getToken() {
        return getShareToken();
    }
}
