package androidx.base;

/**
 * The app's own membership of an account: {@code GET /user/member?memberUserId=..&memberDiskType=..}
 * (plus the common fields of {@link AppServer}) answers {@link MemberInfoResp}.
 */
public class UserInfoApi {
    private static final UserInfoApi INSTANCE = new UserInfoApi();

    public static UserInfoApi getInstance() {
        return INSTANCE;
    }

    /** A callback whose error path is named onFailure. */
    public abstract static class MemberInfoCallback<T> extends OnFailureCallback<T> {
    }

    public void getMemberInfo(CloudUser user, MemberInfoCallback<MemberInfoResp> callback) {
        AppServer.<MemberInfoResp>get("/user/member")
                .params("memberUserId", user.getUserId() == null ? "" : user.getUserId())
                .params("memberDiskType", user.getDiskType())
                .execute(callback);
    }
}
