/*
 * Models the JSON returned when a token is obtained, which Gson maps mostly without annotations.
 * Under Gson's default naming, each snake_case field name, such as access_token or
 * default_drive_id, is itself the JSON key. Top-level fields carry the tokens, expiry data, drive
 * IDs and user identity. UserData holds extra settings, several of them declared twice under a
 * PascalCase key and a snake_case key, and BackUpConfig with PhoneBackup carries backup folder
 * IDs. The classes only store and return values, and toString on UserData and PhoneBackup gives a
 * field-by-field text form.
 */
package com.welsatra.cloudisk.tv.aliyun.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Because most keys come from field names, renaming a field silently stops that value from being
 * filled. Gson skips JSON keys that have no matching field rather than failing.
 */
public class TokenGetResp {
    private String access_token;
    private String avatar;
    private String default_drive_id;
    private String default_sbox_drive_id;
    private String domain_id;
    /**
     * List<?> has no element type, so Gson builds generic values: objects become Maps, numbers
     * become Doubles by default, and strings stay Strings.
     */
    private List<?> exist_link;
    /**
     * expire_time and expires_in are separate values from the payload. Nothing here derives one
     * from the other or checks that they agree.
     */
    private String expire_time;
    /**
     * Primitive int, so an absent or null expires_in leaves 0, which reads the same as a real zero
     * lifetime.
     */
    private int expires_in;
    private String nick_name;
    private String refresh_token;
    private String role;
    private String state;
    private String status;
    private String token_type;
    private UserData user_data;
    private String user_id;
    private String user_name;
    /**
     * These primitive booleans default to false, so a missing key and an explicit false cannot be
     * told apart.
     */
    private boolean is_first_login;
    private boolean need_link;
    private boolean need_rp_verify;
    private boolean pin_setup;

    public String getAccess_token() {
        return access_token;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDefault_drive_id() {
        return default_drive_id;
    }

    public String getDefault_sbox_drive_id() {
        return default_sbox_drive_id;
    }

    public String getDomain_id() {
        return domain_id;
    }

    public List<?> getExist_link() {
        return exist_link;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getRole() {
        return role;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public String getToken_type() {
        return token_type;
    }

    public UserData getUser_data() {
        return user_data;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public boolean isIs_first_login() {
        return is_first_login;
    }

    public boolean isNeed_link() {
        return need_link;
    }

    public boolean isNeed_rp_verify() {
        return need_rp_verify;
    }

    public boolean isPin_setup() {
        return pin_setup;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDefault_drive_id(String default_drive_id) {
        this.default_drive_id = default_drive_id;
    }

    public void setDefault_sbox_drive_id(String default_sbox_drive_id) {
        this.default_sbox_drive_id = default_sbox_drive_id;
    }

    public void setDomain_id(String domain_id) {
        this.domain_id = domain_id;
    }

    public void setExist_link(List<?> exist_link) {
        this.exist_link = exist_link;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public void setIs_first_login(boolean is_first_login) {
        this.is_first_login = is_first_login;
    }

    public void setNeed_link(boolean need_link) {
        this.need_link = need_link;
    }

    public void setNeed_rp_verify(boolean need_rp_verify) {
        this.need_rp_verify = need_rp_verify;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setPin_setup(boolean pin_setup) {
        this.pin_setup = pin_setup;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public void setUser_data(UserData user_data) {
        this.user_data = user_data;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Settings object under user_data. Four values are declared twice: the annotated field takes
     * the PascalCase key (e.g. DingDingRobotUrl) and its unannotated twin takes the snake_case key
     * (e.g. ding_ding_robot_url). Each is filled only from its own key and nothing merges them, so
     * a payload with one spelling leaves the other field null, or false for the switches.
     */
    public static class UserData {
        private BackUpConfig back_up_config;
        /**
         * The annotation must stay spelled differently from the twin field's name. If two fields
         * resolve to the same JSON key, Gson refuses the class with an IllegalArgumentException
         * when it builds the adapter.
         */
        @SerializedName("DingDingRobotUrl")
        private String dingDingRobotUrl;
        private String ding_ding_robot_url;  //钉钉机器人地址
        @SerializedName("EncourageDesc")
        private String encourageDesc;
        private String encourage_desc;  //励志
        /**
         * Both switch fields are primitive, so each reads false when its key is missing, and
         * isFeedBackSwitch and isFeed_back_switch can disagree.
         */
        @SerializedName("FeedBackSwitch")
        private boolean feedBackSwitch;
        private boolean feed_back_switch;  //现在反馈开关
        @SerializedName("FollowingDesc")
        private String followingDesc;
        private String following_desc; //关注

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

        public String getFollowingDesc() {
            return followingDesc;
        }

        public String getFollowing_desc() {
            return following_desc;
        }

        public boolean isFeedBackSwitch() {
            return feedBackSwitch;
        }

        public boolean isFeed_back_switch() {
            return feed_back_switch;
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

        public void setFeedBackSwitch(boolean feedBackSwitch) {
            this.feedBackSwitch = feedBackSwitch;
        }

        public void setFeed_back_switch(boolean feed_back_switch) {
            this.feed_back_switch = feed_back_switch;
        }

        public void setFollowingDesc(String followingDesc) {
            this.followingDesc = followingDesc;
        }

        public void setFollowing_desc(String following_desc) {
            this.following_desc = following_desc;
        }

        /**
         * Lists every field, both spellings included. back_up_config is printed through
         * BackUpConfig's toString, which is not overridden, so it shows as a class name and hash
         * code rather than its contents, or as null when absent.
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
         * Wraps a single field whose Java name is also the JSON key. Java accepts this non-ASCII
         * identifier, and renaming it stops Gson from filling the field.
         */
        public static class BackUpConfig {
            // the field name is the JSON key Gson maps
            private PhoneBackup 手机备份;

            public PhoneBackup get手机备份() {
                return 手机备份;
            }

            /**
             * The setter parameter has an ASCII name but writes the same field; only the field
             * name matters to Gson.
             */
            public void set手机备份(PhoneBackup phoneBackup) {
                手机备份 = phoneBackup;
            }

            /**
             * Folder IDs of the backup. Each is an independent string, and nothing here checks
             * that they are present or differ.
             */
            public static class PhoneBackup {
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
                 * Declares no fields, so Gson creates an empty instance and discards whatever keys
                 * the JSON object holds. A non-object value at this key, such as an array, makes
                 * parsing fail.
                 */
                public static class SubFolder {

                }

                /**
                 * sub_folder prints through Object's default toString, since SubFolder overrides
                 * nothing, or as null when the key was absent.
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
            }
        }
    }
}
