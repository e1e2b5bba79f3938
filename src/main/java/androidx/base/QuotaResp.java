package androidx.base;

/**
 * The Quark member reply: membership type and space, {@code {"status":200,"code":0,
 * "data":{"member_type":"NORMAL","use_capacity":123,"total_capacity":456}}} (bytes).
 */
public class QuotaResp extends QuarkReply<QuotaResp.Data> {
    public static class Data {
        /** NORMAL, SUPER_VIP, EXP_SVIP ... */
        public String member_type;
        public long use_capacity;
        public long total_capacity;

        public String getVipType() {
            return member_type;
        }

        public long getUsed() {
            return use_capacity;
        }

        public long getTotal() {
            return total_capacity;
        }
    }
}
