package androidx.base;

import com.orhanobut.hawk.Hawk;

/**
 * The membership of the current Aliyun account as last read from Aliyun, kept in Hawk: its level
 * label and whether (and until when) it holds a third-party benefit package.
 */
public class VipInfo {
    public static final String KEY_MEMBER_LEVEL = "vipMemberLevel";
    public static final String KEY_THIRD_PART = "vipThirdPart";
    public static final String KEY_THIRD_PART_EXPIRE = "vipThirdPartExpire";

    /** The level label (e.g. "VIP"), or null when none is known. */
    public static String getMemberLevel() {
        return Hawk.get(KEY_MEMBER_LEVEL, null);
    }

    public static boolean hasThirdPartBenefit() {
        return Hawk.get(KEY_THIRD_PART, false);
    }

    /** The end date of the third-party benefit package, as text. */
    public static String getThirdPartExpireDate() {
        return Hawk.get(KEY_THIRD_PART_EXPIRE, "");
    }
}
