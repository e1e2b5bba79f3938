/*
 * Maps a personal account reply into two parts: a space object with total and used sizes, and a
 * rights object with a name, an expiry flag, an spuId string and a list of privilege entries, each
 * carrying two feature ids and a quota. Every field names its JSON key through @SerializedName, so
 * the Java names can change freely while the keys cannot. The classes only store values; nothing
 * here compares used size with total or checks a quota.
 */
package com.welsatra.cloudisk.tv.aliyun.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonInfo {
    @SerializedName("personal_rights_info")
    private PersonalRightsInfo personalRightsInfo;
    @SerializedName("personal_space_info")
    private PersonalSpaceInfo personalSpaceInfo;

    public PersonalRightsInfo getPersonalRightsInfo() {
        return personalRightsInfo;
    }

    public PersonalSpaceInfo getPersonalSpaceInfo() {
        return personalSpaceInfo;
    }

    public void setPersonalRightsInfo(PersonalRightsInfo personalRightsInfo) {
        this.personalRightsInfo = personalRightsInfo;
    }

    public void setPersonalSpaceInfo(PersonalSpaceInfo personalSpaceInfo) {
        this.personalSpaceInfo = personalSpaceInfo;
    }

    public static class PersonalSpaceInfo {
        /**
         * Primitive long, so a missing key leaves 0, which cannot be told apart from a real zero;
         * a fractional JSON number such as 1.5 makes Gson throw instead of rounding.
         */
        @SerializedName("total_size")
        private long totalSize;
        @SerializedName("used_size")
        private long usedSize;

        public long getTotalSize() {
            return totalSize;
        }

        public long getUsedSize() {
            return usedSize;
        }

        public void setTotalSize(long totalSize) {
            this.totalSize = totalSize;
        }

        public void setUsedSize(long usedSize) {
            this.usedSize = usedSize;
        }
    }

    public static class PersonalRightsInfo {
        /**
         * Primitive boolean, so an absent key reads as false; its getter is isIsExpires, which
         * bean tools treat as a property named isExpires.
         */
        @SerializedName("is_expires")
        private boolean isExpires;
        @SerializedName("name")
        private String name;


        /**
         * Shape of one element of the privileges list below; quota is a primitive int, so a
         * missing key gives 0.
         */
        public static class Privileges {
            @SerializedName("feature_attr_id")
            private String featureAttrId;
            @SerializedName("feature_id")
            private String featureId;
            @SerializedName("quota")
            private int quota;

            public String getFeatureAttrId() {
                return featureAttrId;
            }

            public String getFeatureId() {
                return featureId;
            }

            public int getQuota() {
                return quota;
            }

            public void setFeatureAttrId(String featureAttrId) {
                this.featureAttrId = featureAttrId;
            }

            public void setFeatureId(String featureId) {
                this.featureId = featureId;
            }

            public void setQuota(int quota) {
                this.quota = quota;
            }
        }

        /**
         * Null when the key is absent and empty for [], so callers iterating getPrivileges() need
         * a null check first.
         */
        @SerializedName("privileges")
        private List<Privileges> privileges;
        @SerializedName("spu_id")
        private String spuId;

        public String getName() {
            return name;
        }

        public List<PersonalRightsInfo.Privileges> getPrivileges() {
            return privileges;
        }

        public String getSpuId() {
            return spuId;
        }

        public boolean isIsExpires() {
            return isExpires;
        }

        public void setIsExpires(boolean isExpires) {
            this.isExpires = isExpires;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrivileges(List<PersonalRightsInfo.Privileges> privileges) {
            this.privileges = privileges;
        }

        public void setSpuId(String spuId) {
            this.spuId = spuId;
        }
    }
}
