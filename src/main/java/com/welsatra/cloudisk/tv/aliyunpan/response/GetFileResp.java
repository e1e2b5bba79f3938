package com.welsatra.cloudisk.tv.aliyunpan.response;

/**
 * One file of the Aliyun Drive as the open API's openFile/get (and get_path) answers it.
 */
public class GetFileResp {
    private String drive_id;
    private String file_id;
    private String parent_file_id;
    private String name;
    private String type;
    private String thumbnail;
    private String content_hash;

    public String getDriveId() {
        return drive_id;
    }

    public String getFileId() {
        return file_id;
    }

    public String getParentFileId() {
        return parent_file_id;
    }

    public String getName() {
        return name;
    }

    /** "file" or "folder". */
    public String getType() {
        return type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getContentHash() {
        return content_hash;
    }
}
