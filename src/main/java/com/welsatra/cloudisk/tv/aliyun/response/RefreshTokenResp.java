/*
 * Gson target for a token reply. The top level carries the access and refresh tokens, their
 * lifetime, user and drive identifiers and several account flags, with a nested UserData object
 * that leads down to a backup folder layout. Fields are named in snake_case so that, without
 * annotations, Gson's default naming reads JSON keys of the same spelling; only the annotated
 * UserData fields differ. Missing boolean and int keys come back as false and 0, while missing
 * strings and objects come back as null.
 */
package com.welsatra.cloudisk.tv.aliyun.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 刷新token
 */
public class RefreshTokenResp{

    private String default_sbox_drive_id;
    private String role;
    private String device_id;
    private String user_name;
    private String avatar;
    private String access_token;
    private String nick_name;
    /**
     * Kept as raw text, separate from the numeric expires_in below; neither is converted or
     * checked against the other here.
     */
    private String expire_time;
    private String status;
    private String domain_id;
    /**
     * Primitive, so an absent need_rp_verify reads as false, and a caller cannot tell a key that
     * was not sent from one sent as false.
     */
    private boolean need_rp_verify;
    private String token_type;
    /**
     * Null when user_data is missing, so reads of its nested backup layout need a null check at
     * each level, e.g. getUser_data().getBack_up_config().get手机备份().
     */
    private UserData user_data;
    private boolean is_first_login;
    private String default_drive_id;
    private boolean need_link;
    private String user_id;
    private String state;
    /**
     * Wildcard element type: Gson has no class to bind the entries to, so they arrive as its
     * generic values (maps for objects, Double for numbers, String for text).
     */
    private List<?> exist_link;
    /**
     * int, so a reply without expires_in yields 0; adding 0 seconds to the current time gives an
     * expiry of right now.
     */
    private int expires_in;
    /**
     * Stored and returned as is, with no check here for null or empty text.
     */
    private String refresh_token;
    private boolean pin_setup;

    public String getDefault_sbox_drive_id() {
        return default_sbox_drive_id;
    }

    public String getRole() {
        return role;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getStatus() {
        return status;
    }

    public String getDomain_id() {
        return domain_id;
    }

    public boolean isNeed_rp_verify() {
        return need_rp_verify;
    }

    public String getToken_type() {
        return token_type;
    }

    public UserData getUser_data() {
        return user_data;
    }

    /**
     * Bean-style accessor for is_first_login; the is prefix is added to a field name that already
     * starts with is, hence the doubled word.
     */
    public boolean isIs_first_login() {
        return is_first_login;
    }

    public String getDefault_drive_id() {
        return default_drive_id;
    }

    public boolean isNeed_link() {
        return need_link;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getState() {
        return state;
    }

    public List<?> getExist_link() {
        return exist_link;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public boolean isPin_setup() {
        return pin_setup;
    }

    public void setDefault_sbox_drive_id(String default_sbox_drive_id) {
        this.default_sbox_drive_id = default_sbox_drive_id;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDomain_id(String domain_id) {
        this.domain_id = domain_id;
    }

    public void setNeed_rp_verify(boolean need_rp_verify) {
        this.need_rp_verify = need_rp_verify;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public void setUser_data(UserData user_data) {
        this.user_data = user_data;
    }

    public void setIs_first_login(boolean is_first_login) {
        this.is_first_login = is_first_login;
    }

    public void setDefault_drive_id(String default_drive_id) {
        this.default_drive_id = default_drive_id;
    }

    public void setNeed_link(boolean need_link) {
        this.need_link = need_link;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setExist_link(List<?> exist_link) {
        this.exist_link = exist_link;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setPin_setup(boolean pin_setup) {
        this.pin_setup = pin_setup;
    }

    public static class UserData {
        private BackUpConfig back_up_config;
        /**
         * The annotated field reads the key DingDingRobotUrl, while ding_ding_robot_url below
         * reads the snake_case key, so the two are filled independently; a reply sending only one
         * spelling leaves the other null.
         */
        @SerializedName("DingDingRobotUrl")
        private String dingDingRobotUrl;
        private String ding_ding_robot_url;
        @SerializedName("EncourageDesc")
        private String encourageDesc;
        private String encourage_desc;
        /**
         * The same split holds for this boolean pair, except that an unsent spelling reads as
         * false rather than null.
         */
        @SerializedName("FeedBackSwitch")
        private boolean feedBackSwitch;
        private boolean feed_back_switch;
        @SerializedName("FollowingDesc")
        private String followingDesc;
        private String following_desc;

        public BackUpConfig getBack_up_config() {
            return back_up_config;
        }

        public String getDingDingRobotUrl() {
            return dingDingRobotUrl;
        }

        public String getDing_ding_robot_url() {
            return ding_ding_robot_url;
        }

        public String getEncourageDesc() {
            return encourageDesc;
        }

        public String getEncourage_desc() {
            return encourage_desc;
        }

        public boolean isFeedBackSwitch() {
            return feedBackSwitch;
        }

        public boolean isFeed_back_switch() {
            return feed_back_switch;
        }

        public String getFollowingDesc() {
            return followingDesc;
        }

        public String getFollowing_desc() {
            return following_desc;
        }

        public void setBack_up_config(BackUpConfig back_up_config) {
            this.back_up_config = back_up_config;
        }

        /**
         * The parameter is spelled like the JSON key, but it still writes the camelCase field, not
         * ding_ding_robot_url.
         */
        public void setDingDingRobotUrl(String DingDingRobotUrl) {
            this.dingDingRobotUrl = DingDingRobotUrl;
        }

        public void setDing_ding_robot_url(String ding_ding_robot_url) {
            this.ding_ding_robot_url = ding_ding_robot_url;
        }

        public void setEncourageDesc(String EncourageDesc) {
            this.encourageDesc = EncourageDesc;
        }

        public void setEncourage_desc(String encourage_desc) {
            this.encourage_desc = encourage_desc;
        }

        public void setFeedBackSwitch(boolean FeedBackSwitch) {
            this.feedBackSwitch = FeedBackSwitch;
        }

        public void setFeed_back_switch(boolean feed_back_switch) {
            this.feed_back_switch = feed_back_switch;
        }

        public void setFollowingDesc(String FollowingDesc) {
            this.followingDesc = FollowingDesc;
        }

        public void setFollowing_desc(String following_desc) {
            this.following_desc = following_desc;
        }

        public static class BackUpConfig {
            // Gson maps this field by its name, which is the JSON key
            private BackupFolder 手机备份;

            /**
             * Accessor names carry the field identifier as is, since Java allows non-ASCII letters
             * in identifiers.
             */
            public BackupFolder get手机备份() {
                return 手机备份;
            }

            public void set手机备份(BackupFolder backupFolder) {
                手机备份 = backupFolder;
            }

            public static class BackupFolder {
                /**
                 * Each folder id is an independent string; an absent one is null, and nothing here
                 * relates it to the photo or video ids.
                 */
                private String folder_id;
                private String photo_folder_id;
                private SubFolder sub_folder;
                private String video_folder_id;

                public String getFolder_id() {
                    return folder_id;
                }

                public String getPhoto_folder_id() {
                    return photo_folder_id;
                }

                public SubFolder getSub_folder() {
                    return sub_folder;
                }

                public String getVideo_folder_id() {
                    return video_folder_id;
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
                 * Has no fields, so Gson keeps only whether sub_folder was present: an object
                 * gives an empty instance, and an absent key gives null.
                 */
                public static class SubFolder {
                }
            }
        }
    }
}
