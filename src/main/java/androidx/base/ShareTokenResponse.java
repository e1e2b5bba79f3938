package androidx.base;

/**
 * Answer of the web API's get_share_token: the token for reading one share and its lifetime.
 */
public class ShareTokenResponse {
    private String share_token;
    private int expires_in;
    private String expire_time;

    public String getShareToken() {
        return share_token;
    }

    /** Seconds the token stays valid. */
    public int getExpiresIn() {
        return expires_in;
    }

    public String getExpireTime() {
        return expire_time;
    }
}
