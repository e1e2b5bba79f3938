package androidx.base;

/**
 * What a stored Aliyun account keeps across sign-ins: its session's signature and default drive id.
 */
public class TokenUser {
    private final String signature;
    private final String defaultDriveId;

    public TokenUser(String signature, String defaultDriveId) {
        this.signature = signature;
        this.defaultDriveId = defaultDriveId;
    }

    public String getSignature() {
        return signature;
    }

    public String getDefaultDriveId() {
        return defaultDriveId;
    }
}
