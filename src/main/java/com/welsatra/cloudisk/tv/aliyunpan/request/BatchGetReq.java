/*
 * Gathers drive and file id pairs into one request body, which Gson writes as an object whose
 * file_list key holds an array of {drive_id, file_id} objects.
 */
package com.welsatra.cloudisk.tv.aliyunpan.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BatchGetReq {

    @SerializedName("file_list")
    private List<FileListItem> fileList;

    public List<FileListItem> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileListItem> fileList) {
        this.fileList = fileList;
    }

    /**
     * The only constructor takes both ids, so callers set each pair in one step; the setters can
     * change either id afterwards.
     */
    public static class FileListItem {

        @SerializedName("drive_id")
        private String driveId;

        @SerializedName("file_id")
        private String fileId;

        public FileListItem(String driveId, String fileId) {
            this.driveId = driveId;
            this.fileId = fileId;
        }

        public String getDriveId() {
            return driveId;
        }

        public String getFileId() {
            return fileId;
        }

        public void setDriveId(String driveId) {
            this.driveId = driveId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }
    }
}
