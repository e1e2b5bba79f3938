/*
 * Writes the membership reply into Hawk under VipInfo's keys, where VipInfo reads it back.
 */
package androidx.base;

import com.orhanobut.hawk.Hawk;
import com.welsatra.cloudisk.tv.aliyunpan.response.GetVipResp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the Aliyun membership the home screen last read, for {@link VipInfo} to show.
 */
public class VipManager {

    public static void setVipInfo(GetVipResp resp) {
        // Identity is stored as the level label when the reply has no level.
        Hawk.put(VipInfo.KEY_MEMBER_LEVEL, resp.getLevel() != null ? resp.getLevel() : resp.getIdentity());
        boolean thirdPart = Boolean.TRUE.equals(resp.getThirdPartyVip());
        Hawk.put(VipInfo.KEY_THIRD_PART, thirdPart);
        Long expire = resp.getThirdPartyVipExpire();
        // The expiry is multiplied by 1000, treating it as seconds. Only the format is
        // Chinese-locale; the time zone is the device's. Empty text means no benefit or no known
        // expiry.
        Hawk.put(VipInfo.KEY_THIRD_PART_EXPIRE, thirdPart && expire != null
                ? new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(expire * 1000)) : "");
    }
}
