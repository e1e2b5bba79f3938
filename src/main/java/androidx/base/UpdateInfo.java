package androidx.base;

import com.welsatra.cloudisk.tv.aliyunpan.response.CheckVersionResp;

/**
 * A newer build the version check found, under the name the player base uses (same as
 * {@link CheckVersionResp.DataBean}).
 */
public class UpdateInfo extends CheckVersionResp.DataBean {
}
