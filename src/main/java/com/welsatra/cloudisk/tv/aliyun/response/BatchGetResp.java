/*
 * Receives a Gson-parsed response whose items list pairs each folder id with the category, id,
 * name and thumbnail of its cover file. Items compare and hash by folder id alone, so collections
 * treat two entries for the same folder as one.
 */
package com.welsatra.cloudisk.tv.aliyun.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BatchGetResp {
    /**
     * Stays null when the JSON has no "items" key, because Gson does not substitute an empty list.
     */
    @SerializedName("items")
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        @SerializedName("cover_file_category")
        private String coverFileCategory;
        @SerializedName("cover_file_id")
        private String coverFileId;
        @SerializedName("cover_file_name")
        private String coverFileName;
        @SerializedName("cover_file_thumbnail")
        private String coverFileThumbnail;
        @SerializedName("folder_file_id")
        private String folderFileId;

        /**
         * Equal only to another ItemsBean of exactly the same class with the same folderFileId,
         * and the cover fields are ignored. For example, items with cover ids "a" and "b" under
         * folder "f1" are equal. folderFileId must be non-null on this object, because it is
         * dereferenced directly.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            return this.folderFileId.equals(((ItemsBean) obj).folderFileId);
        }

        public String getCoverFileCategory() {
            return coverFileCategory;
        }

        public String getCoverFileId() {
            return coverFileId;
        }

        public String getCoverFileName() {
            return coverFileName;
        }

        public String getCoverFileThumbnail() {
            return coverFileThumbnail;
        }

        public String getFolderFileId() {
            return folderFileId;
        }

        /**
         * Hashes only folderFileId, which keeps it consistent with equals. It throws
         * NullPointerException when folderFileId is null.
         */
        public int hashCode() {
            return this.folderFileId.hashCode();
        }

        public void setCoverFileCategory(String coverFileCategory) {
            this.coverFileCategory = coverFileCategory;
        }

        public void setCoverFileId(String coverFileId) {
            this.coverFileId = coverFileId;
        }

        public void setCoverFileName(String coverFileName) {
            this.coverFileName = coverFileName;
        }

        public void setCoverFileThumbnail(String coverFileThumbnail) {
            this.coverFileThumbnail = coverFileThumbnail;
        }

        public void setFolderFileId(String folderFileId) {
            this.folderFileId = folderFileId;
        }
    }
}
