package com.welsatra.cloudisk.tv.aliyunpan.response;

/**
 * Answer of the open API's user/getSpaceInfo: the account's used and total space (bytes).
 */
public class SpaceInfoResp {
    private PersonalSpaceInfo personal_space_info;

    public PersonalSpaceInfo getPersonalSpaceInfo() {
        return personal_space_info;
    }

    public static class PersonalSpaceInfo {
        private long used_size;
        private long total_size;

        public long getUsedSize() {
            return used_size;
        }

        public long getTotalSize() {
            return total_size;
        }
    }
}
