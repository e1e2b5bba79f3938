/*
 * Holds one page of a listing reply parsed by Gson: a list of share records plus a continuation
 * marker. Each ItemsDTO describes one share, with its counters, title texts, creator identity and
 * the files it contains. Those files appear twice, as bare IDs and as FileListDTO entries, and a
 * ShareCreatorDTO carries the creator's profile. Every field is bound to its JSON key by
 * @SerializedName, so Java names can change freely while the annotation strings must match the
 * payload exactly. The classes only hold data: no method validates, derives or cross-checks any
 * value.
 */
package com.welsatra.cloudisk.tv.aliyun.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level object Gson builds from the reply. A key missing from the JSON leaves its field null,
 * so items can be null rather than an empty list and needs a check before iterating.
 */
public class SavedResourceListResp {
    @SerializedName("items")
    private List<ItemsDTO> items;
    /**
     * next_marker is stored as received, and nothing here tests it for empty or null, so deciding
     * that the listing has ended is left to the code that reads it.
     */
    @SerializedName("next_marker")
    private String nextMarker;

    /**
     * Returns the stored list itself rather than a copy, so adding or removing through it changes
     * this response object.
     */
    public List<ItemsDTO> getItems() {
        return items;
    }

    public String getNextMarker() {
        return nextMarker;
    }

    public void setItems(List<ItemsDTO> items) {
        this.items = items;
    }

    public void setNextMarker(String nextMarker) {
        this.nextMarker = nextMarker;
    }

    /**
     * One entry of items. The numeric and boolean fields are boxed (Integer, Boolean), so Gson
     * leaves them null when the key is absent or JSON null. Unboxing such a value, e.g. int n =
     * getSaveCount(), then throws NullPointerException.
     */
    public static class ItemsDTO {
        @SerializedName("browse_count")
        private Integer browseCount;
        @SerializedName("creator")
        private String creator;
        @SerializedName("creator_name")
        private String creatorName;
        @SerializedName("creator_uid")
        private String creatorUid;
        @SerializedName("display_name")
        private String displayName;
        /**
         * expiration, gmt_created and gmt_modified are kept as raw strings with no date parsing
         * here, so a format change in the payload passes through unnoticed until a caller parses
         * it.
         */
        @SerializedName("expiration")
        private String expiration;
        /**
         * file_count is its own number from the payload. It is not computed from fileIdList or
         * fileList, and nothing here checks that the three agree.
         */
        @SerializedName("file_count")
        private Integer fileCount;
        /**
         * file_id_list and file_list are two independent arrays. No code pairs their elements by
         * index or requires equal lengths, so either may be null while the other is filled.
         */
        @SerializedName("file_id_list")
        private List<String> fileIdList;
        @SerializedName("file_list")
        private List<FileListDTO> fileList;
        @SerializedName("full_share_msg")
        private String fullShareMsg;
        @SerializedName("gmt_created")
        private String gmtCreated;
        @SerializedName("gmt_modified")
        private String gmtModified;
        /**
         * Filled from the key is_public. Gson reads and writes fields directly, so accessor names
         * such as getIsPublic have no effect on the mapping.
         */
        @SerializedName("is_public")
        private Boolean isPublic;
        @SerializedName("is_punished")
        private Boolean isPunished;
        /**
         * popularity, popularity_emoji and popularity_str arrive as three separate keys, and none
         * is derived from another here.
         */
        @SerializedName("popularity")
        private Integer popularity;
        @SerializedName("popularity_emoji")
        private String popularityEmoji;
        @SerializedName("popularity_str")
        private String popularityStr;
        @SerializedName("preview_count")
        private Integer previewCount;
        @SerializedName("save_count")
        private Integer saveCount;
        @SerializedName("share_creator")
        private ShareCreatorDTO shareCreator;
        @SerializedName("share_id")
        private String shareId;
        @SerializedName("share_msg")
        private String shareMsg;
        @SerializedName("share_name")
        private String shareName;
        /**
         * share_pwd is stored as received with no normalisation, so an empty string and null stay
         * distinct.
         */
        @SerializedName("share_pwd")
        private String sharePwd;
        @SerializedName("share_subtitle")
        private String shareSubtitle;
        @SerializedName("share_title")
        private String shareTitle;
        @SerializedName("share_url")
        private String shareUrl;
        @SerializedName("status")
        private String status;

        public Integer getBrowseCount() {
            return browseCount;
        }

        public String getCreator() {
            return creator;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public String getCreatorUid() {
            return creatorUid;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getExpiration() {
            return expiration;
        }

        public Integer getFileCount() {
            return fileCount;
        }

        public List<String> getFileIdList() {
            return fileIdList;
        }

        /**
         * Like the other list getters, returns the live list from deserialisation, not a copy.
         */
        public List<FileListDTO> getFileList() {
            return fileList;
        }

        public String getFullShareMsg() {
            return fullShareMsg;
        }

        public String getGmtCreated() {
            return gmtCreated;
        }

        public String getGmtModified() {
            return gmtModified;
        }

        public Boolean getIsPublic() {
            return isPublic;
        }

        public Boolean getIsPunished() {
            return isPunished;
        }

        public Integer getPopularity() {
            return popularity;
        }

        public String getPopularityEmoji() {
            return popularityEmoji;
        }

        public String getPopularityStr() {
            return popularityStr;
        }

        public Integer getPreviewCount() {
            return previewCount;
        }

        public Integer getSaveCount() {
            return saveCount;
        }

        public ShareCreatorDTO getShareCreator() {
            return shareCreator;
        }

        public String getShareId() {
            return shareId;
        }

        public String getShareMsg() {
            return shareMsg;
        }

        public String getShareName() {
            return shareName;
        }

        public String getSharePwd() {
            return sharePwd;
        }

        public String getShareSubtitle() {
            return shareSubtitle;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getStatus() {
            return status;
        }

        public void setBrowseCount(Integer browseCount) {
            this.browseCount = browseCount;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }

        public void setCreatorUid(String creatorUid) {
            this.creatorUid = creatorUid;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        public void setFileCount(Integer fileCount) {
            this.fileCount = fileCount;
        }

        public void setFileIdList(List<String> fileIdList) {
            this.fileIdList = fileIdList;
        }

        public void setFileList(List<FileListDTO> fileList) {
            this.fileList = fileList;
        }

        public void setFullShareMsg(String fullShareMsg) {
            this.fullShareMsg = fullShareMsg;
        }

        public void setGmtCreated(String gmtCreated) {
            this.gmtCreated = gmtCreated;
        }

        public void setGmtModified(String gmtModified) {
            this.gmtModified = gmtModified;
        }

        public void setIsPublic(Boolean isPublic) {
            this.isPublic = isPublic;
        }

        public void setIsPunished(Boolean isPunished) {
            this.isPunished = isPunished;
        }

        public void setPopularity(Integer popularity) {
            this.popularity = popularity;
        }

        public void setPopularityEmoji(String popularityEmoji) {
            this.popularityEmoji = popularityEmoji;
        }

        public void setPopularityStr(String popularityStr) {
            this.popularityStr = popularityStr;
        }

        public void setPreviewCount(Integer previewCount) {
            this.previewCount = previewCount;
        }

        public void setSaveCount(Integer saveCount) {
            this.saveCount = saveCount;
        }

        public void setShareCreator(ShareCreatorDTO shareCreator) {
            this.shareCreator = shareCreator;
        }

        public void setShareId(String shareId) {
            this.shareId = shareId;
        }

        public void setShareMsg(String shareMsg) {
            this.shareMsg = shareMsg;
        }

        public void setShareName(String shareName) {
            this.shareName = shareName;
        }

        public void setSharePwd(String sharePwd) {
            this.sharePwd = sharePwd;
        }

        public void setShareSubtitle(String shareSubtitle) {
            this.shareSubtitle = shareSubtitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * One file inside a share. size is a Long, so Gson rejects a fractional or out-of-range
         * number with a parse error instead of rounding it, and a missing key leaves it null.
         */
        public static class FileListDTO {
            @SerializedName("category")
            private String category;
            @SerializedName("created_at")
            private String createdAt;
            @SerializedName("drive_id")
            private String driveId;
            @SerializedName("file_id")
            private String fileId;
            @SerializedName("name")
            private String name;
            @SerializedName("parent_file_id")
            private String parentFileId;
            @SerializedName("size")
            private Long size;
            /**
             * Declared as Object, so Gson picks the Java type from the JSON value. Null stays
             * null, a string becomes String, a number becomes Double under Gson's default number
             * policy, and an object becomes a Map, so a cast needs a type check first.
             */
            @SerializedName("trashed_at")
            private Object trashedAt;
            @SerializedName("type")
            private String type;
            @SerializedName("updated_at")
            private String updatedAt;

            public String getCategory() {
                return category;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getDriveId() {
                return driveId;
            }

            public String getFileId() {
                return fileId;
            }

            public String getName() {
                return name;
            }

            public String getParentFileId() {
                return parentFileId;
            }

            public Long getSize() {
                return size;
            }

            public Object getTrashedAt() {
                return trashedAt;
            }

            public String getType() {
                return type;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setDriveId(String driveId) {
                this.driveId = driveId;
            }

            public void setFileId(String fileId) {
                this.fileId = fileId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setParentFileId(String parentFileId) {
                this.parentFileId = parentFileId;
            }

            public void setSize(Long size) {
                this.size = size;
            }

            public void setTrashedAt(Object trashedAt) {
                this.trashedAt = trashedAt;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }
        }

        /**
         * Profile of the share's creator. Unlike the snake_case keys elsewhere, these keys are
         * camelCase (displayName, userId), and the annotations must keep exactly that spelling to
         * match.
         */
        public static class ShareCreatorDTO {
            @SerializedName("avatar")
            private String avatar;
            @SerializedName("displayName")
            private String displayName;
            @SerializedName("userId")
            private String userId;

            public String getAvatar() {
                return avatar;
            }

            public String getDisplayName() {
                return displayName;
            }

            public String getUserId() {
                return userId;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
