/*
 * Models a login reply as a tree of Gson-readable classes: a wrapper holding one PdsLoginResult,
 * which carries token, drive, profile and flag fields plus a UserData object, which in turn holds
 * a BackUpConfig with a single BackupFolder entry. Gson matches JSON keys to field names, or to
 * the @SerializedName value where one is given, so renaming an unannotated field changes which key
 * it reads. No class validates or derives anything; absent keys leave fields null. Printing the
 * wrapper descends through PdsLoginResult and UserData but stops at BackUpConfig, which keeps
 * Object's default toString.
 */
package com.welsatra.cloudisk.tv.aliyun.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper whose only field is read from the top-level key pds_login_result; the snake_case field
 * and accessor names keep that key without needing an annotation.
 */
public class LoginResult {
    private PdsLoginResult pds_login_result;

    public PdsLoginResult getPds_login_result() {
        return pds_login_result;
    }

    public void setPds_login_result(PdsLoginResult value) {
        this.pds_login_result = value;
    }

    /**
     * Delegates to PdsLoginResult.toString, so it prints pds_login_result=null when the key was
     * absent.
     */
    @Override
    public String toString() {
        return "LoginResult{" +
                "pds_login_result=" + pds_login_result +
                '}';
    }

    /**
     * Flat holder for the login fields; every member is a reference type, so a key missing from
     * the JSON leaves null rather than a default such as false or 0.
     */
    public static class PdsLoginResult {
        private String accessToken;
        private String avatar;
        private String backupDriveId;
        private Boolean dataPinSaved;
        private Boolean dataPinSetup;
        /**
         * One of three drive ids stored side by side; nothing here chooses between defaultDriveId,
         * backupDriveId and resourceDriveId.
         */
        private String defaultDriveId;
        /**
         * Public, as is signature, so callers can read or assign it directly as well as through
         * getDeviceId and setDeviceId; Gson maps it the same way in either case.
         */
        public String deviceId;
        /**
         * Declared with a wildcard, so Gson builds each element from its JSON shape, for example
         * objects as maps and numbers as Double; callers must cast each element.
         */
        private List<?> existLink;
        /**
         * Kept as the raw string from the JSON; nothing here parses it or relates it to expiresIn.
         */
        private String expireTime;
        /**
         * Integer, so a missing key gives null and unboxing it into an int throws
         * NullPointerException.
         */
        private Integer expiresIn;
        /**
         * The accessors are getIsFirstLogin and setIsFirstLogin, so bean tools see a property
         * named isFirstLogin, matching this field name.
         */
        private Boolean isFirstLogin;
        private String loginType;
        private Boolean needLink;
        private Boolean needRpVerify;
        private String nickName;
        private String refreshToken;
        private String requestId;
        private String resourceDriveId;
        private String role;
        public String signature;
        private String state;
        private String status;
        private String tokenType;
        private UserData userData;
        private String userId;
        private String userName;

        public String getAccessToken() {
            return this.accessToken;
        }

        public String getAvatar() {
            return this.avatar;
        }

        public String getBackupDriveId() {
            return this.backupDriveId;
        }

        public Boolean getDataPinSaved() {
            return this.dataPinSaved;
        }

        public Boolean getDataPinSetup() {
            return this.dataPinSetup;
        }

        public String getDefaultDriveId() {
            return this.defaultDriveId;
        }

        public String getDeviceId() {
            return this.deviceId;
        }

        public List<?> getExistLink() {
            return this.existLink;
        }

        public String getExpireTime() {
            return this.expireTime;
        }

        public Integer getExpiresIn() {
            return this.expiresIn;
        }

        public Boolean getIsFirstLogin() {
            return this.isFirstLogin;
        }

        public String getLoginType() {
            return this.loginType;
        }

        public Boolean getNeedLink() {
            return this.needLink;
        }

        public Boolean getNeedRpVerify() {
            return this.needRpVerify;
        }

        public String getNickName() {
            return this.nickName;
        }

        public String getRefreshToken() {
            return this.refreshToken;
        }

        public String getRequestId() {
            return this.requestId;
        }

        public String getResourceDriveId() {
            return this.resourceDriveId;
        }

        public String getRole() {
            return this.role;
        }

        public String getSignature() {
            return this.signature;
        }

        public String getState() {
            return this.state;
        }

        public String getStatus() {
            return this.status;
        }

        public String getTokenType() {
            return this.tokenType;
        }

        public UserData getUserData() {
            return this.userData;
        }

        public String getUserId() {
            return this.userId;
        }

        public String getUserName() {
            return this.userName;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBackupDriveId(String backupDriveId) {
            this.backupDriveId = backupDriveId;
        }

        public void setDataPinSaved(Boolean dataPinSaved) {
            this.dataPinSaved = dataPinSaved;
        }

        public void setDataPinSetup(Boolean dataPinSetup) {
            this.dataPinSetup = dataPinSetup;
        }

        public void setDefaultDriveId(String defaultDriveId) {
            this.defaultDriveId = defaultDriveId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setExistLink(List<?> existLink) {
            this.existLink = existLink;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public void setExpiresIn(Integer expiresIn) {
            this.expiresIn = expiresIn;
        }

        public void setIsFirstLogin(Boolean isFirstLogin) {
            this.isFirstLogin = isFirstLogin;
        }

        public void setLoginType(String loginType) {
            this.loginType = loginType;
        }

        public void setNeedLink(Boolean needLink) {
            this.needLink = needLink;
        }

        public void setNeedRpVerify(Boolean needRpVerify) {
            this.needRpVerify = needRpVerify;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setResourceDriveId(String resourceDriveId) {
            this.resourceDriveId = resourceDriveId;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTokenType(String tokenType) {
            this.tokenType = tokenType;
        }

        public void setUserData(UserData userData) {
            this.userData = userData;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Lists 22 of the 26 fields; backupDriveId, deviceId, resourceDriveId and signature are
         * not printed, and a newly added field shows up here only if it is appended by hand.
         */
        @Override
        public String toString() {
            return "PdsLoginResult{" +
                    "role='" + role + '\'' +
                    ", userData=" + userData +
                    ", isFirstLogin=" + isFirstLogin +
                    ", needLink=" + needLink +
                    ", loginType='" + loginType + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", needRpVerify=" + needRpVerify +
                    ", avatar='" + avatar + '\'' +
                    ", accessToken='" + accessToken + '\'' +
                    ", userName='" + userName + '\'' +
                    ", userId='" + userId + '\'' +
                    ", defaultDriveId='" + defaultDriveId + '\'' +
                    ", existLink=" + existLink +
                    ", expiresIn=" + expiresIn +
                    ", expireTime='" + expireTime + '\'' +
                    ", requestId='" + requestId + '\'' +
                    ", dataPinSetup=" + dataPinSetup +
                    ", state='" + state + '\'' +
                    ", tokenType='" + tokenType + '\'' +
                    ", dataPinSaved=" + dataPinSaved +
                    ", refreshToken='" + refreshToken + '\'' +
                    ", status='" + status + '\'' +
                    '}';
        }

        public static class UserData {
            /**
             * Read from the key back_up_config; when absent the getter returns null, so check it
             * before calling get手机备份.
             */
            private BackUpConfig back_up_config;
            /**
             * Gson rejects a class in which two fields map to the same key, so changing this
             * annotation to ding_ding_robot_url would make parsing throw rather than merge the two
             * fields.
             */
            @SerializedName("DingDingRobotUrl")
            private String dingDingRobotUrl;
            /**
             * Snake_case twin of dingDingRobotUrl, read from the key spelled exactly like this
             * field.
             */
            private String ding_ding_robot_url;
            @SerializedName("EncourageDesc")
            private String encourageDesc;
            private String encourage_desc;
            @SerializedName("FeedBackSwitch")
            private Boolean feedBackSwitch;
            /**
             * Example: JSON {"FeedBackSwitch": true} sets feedBackSwitch to true and leaves this
             * field null, while {"feed_back_switch": false} sets this field to false and leaves
             * feedBackSwitch null.
             */
            private Boolean feed_back_switch;
            @SerializedName("FollowingDesc")
            private String followingDesc;
            private String following_desc;

            public BackUpConfig getBack_up_config() {
                return this.back_up_config;
            }

            public String getDingDingRobotUrl() {
                return this.dingDingRobotUrl;
            }

            public String getDing_ding_robot_url() {
                return this.ding_ding_robot_url;
            }

            public String getEncourageDesc() {
                return this.encourageDesc;
            }

            public String getEncourage_desc() {
                return this.encourage_desc;
            }

            public Boolean getFeedBackSwitch() {
                return this.feedBackSwitch;
            }

            public Boolean getFeed_back_switch() {
                return this.feed_back_switch;
            }

            public String getFollowingDesc() {
                return this.followingDesc;
            }

            public String getFollowing_desc() {
                return this.following_desc;
            }

            public void setBack_up_config(BackUpConfig back_up_config) {
                this.back_up_config = back_up_config;
            }

            public void setDingDingRobotUrl(String dingDingRobotUrl) {
                this.dingDingRobotUrl = dingDingRobotUrl;
            }

            public void setDing_ding_robot_url(String ding_ding_robot_url) {
                this.ding_ding_robot_url = ding_ding_robot_url;
            }

            public void setEncourageDesc(String encourageDesc) {
                this.encourageDesc = encourageDesc;
            }

            public void setEncourage_desc(String encourage_desc) {
                this.encourage_desc = encourage_desc;
            }

            public void setFeedBackSwitch(Boolean feedBackSwitch) {
                this.feedBackSwitch = feedBackSwitch;
            }

            public void setFeed_back_switch(Boolean feed_back_switch) {
                this.feed_back_switch = feed_back_switch;
            }

            public void setFollowingDesc(String followingDesc) {
                this.followingDesc = followingDesc;
            }

            public void setFollowing_desc(String following_desc) {
                this.following_desc = following_desc;
            }

            /**
             * Prints both spellings of each pair so the one that was filled is visible;
             * back_up_config prints through Object's toString because BackUpConfig declares none.
             */
            @Override
            public String toString() {
                return "UserData{" +
                        "dingDingRobotUrl='" + dingDingRobotUrl + '\'' +
                        ", encourageDesc='" + encourageDesc + '\'' +
                        ", feedBackSwitch=" + feedBackSwitch +
                        ", followingDesc='" + followingDesc + '\'' +
                        ", back_up_config=" + back_up_config +
                        ", ding_ding_robot_url='" + ding_ding_robot_url + '\'' +
                        ", encourage_desc='" + encourage_desc + '\'' +
                        ", feed_back_switch=" + feed_back_switch +
                        ", following_desc='" + following_desc + '\'' +
                        '}';
            }

            /**
             * Holds one entry whose JSON key is the field name itself; with no toString of its
             * own, an instance prints as its class name and hash code.
             */
            public static class BackUpConfig {
                // Field name is the JSON key read by Gson
                private BackupFolder 手机备份;

                public BackupFolder get手机备份() {
                    return 手机备份;
                }

                public void set手机备份(BackupFolder backupFolder) {
                    this.手机备份 = backupFolder;
                }

                /**
                 * Folder ids stored as plain strings, each read from the key spelled like its
                 * field name; a missing key leaves that id null.
                 */
                public static class BackupFolder {
                    private String folder_id;
                    private String photo_folder_id;
                    private SubFolder sub_folder;
                    private String video_folder_id;

                    public String getFolder_id() {
                        return this.folder_id;
                    }

                    public String getPhoto_folder_id() {
                        return this.photo_folder_id;
                    }

                    public SubFolder getSub_folder() {
                        return this.sub_folder;
                    }

                    public String getVideo_folder_id() {
                        return this.video_folder_id;
                    }

                    public void setFolder_id(String folder_id) {
                        this.folder_id = folder_id;
                    }

                    public void setPhoto_folder_id(String photo_folder_id) {
                        this.photo_folder_id = photo_folder_id;
                    }

                    public void setSub_folder(SubFolder sub_folder) {
                        this.sub_folder = sub_folder;
                    }

                    public void setVideo_folder_id(String video_folder_id) {
                        this.video_folder_id = video_folder_id;
                    }

                    /**
                     * Labels the output with the enclosing entry's key instead of the class name,
                     * so it reads 手机备份{folder_id='...', ...}.
                     */
                    @Override
                    public String toString() {
                        return "手机备份{" +
                                "folder_id='" + folder_id + '\'' +
                                ", photo_folder_id='" + photo_folder_id + '\'' +
                                ", sub_folder=" + sub_folder +
                                ", video_folder_id='" + video_folder_id + '\'' +
                                '}';
                    }

                    /**
                     * Declares no fields, so Gson accepts any JSON object here and keeps only
                     * whether it was present: a non-null instance for an object, null for a
                     * missing key or JSON null.
                     */
                    public static class SubFolder {
                    }
                }
            }
        }
    }
}
