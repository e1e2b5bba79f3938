package com.welsatra.cloudisk.tv.aliyunpan.response;

/**
 * Answer of the open API's user/getVipInfo: the account's Aliyun Drive membership.
 */
public class GetVipResp {
    /** "member", "vip" or "svip". */
    private String identity;
    private String level;
    /** End of the membership (Unix seconds). */
    private Long expire;
    /** Whether a third-party benefit package is active. */
    private Boolean thirdPartyVip;
    /** End of the third-party benefit (Unix seconds). */
    private Long thirdPartyVipExpire;

    public String getIdentity() {
        return identity;
    }

    public String getLevel() {
        return level;
    }

    public Long getExpire() {
        return expire;
    }

    public Boolean getThirdPartyVip() {
        return thirdPartyVip;
    }

    public Long getThirdPartyVipExpire() {
        return thirdPartyVipExpire;
    }
}
