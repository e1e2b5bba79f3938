package androidx.base;

import com.google.gson.annotations.SerializedName;

/**
 * The token that Baidu's QR sign-in page hands over once the scan is confirmed (its OAuth token
 * reply): a() the access token, b() its lifetime in seconds, c() the refresh token.
 */
public class c5 {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("expires_in")
    private long expiresIn;
    @SerializedName("refresh_token")
    private String refreshToken;

    public String a() {
        return accessToken;
    }

    public long b() {
        return expiresIn;
    }

    public String c() {
        return refreshToken;
    }
}
