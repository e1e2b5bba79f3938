/*
 * Wraps one drive id set at construction. It has no SerializedName annotation, so a field-based
 * serializer uses the field name drive_id as the key.
 */
package com.welsatra.cloudisk.tv.aliyun.request;

public class DriveInfoRequest {
    
    private String drive_id;

    public DriveInfoRequest(String drive_id) {
        this.drive_id = drive_id;
    }

    public String getDrive_id() {
        return drive_id;
    }

    public void setDrive_id(String drive_id) {
        this.drive_id = drive_id;
    }
}
