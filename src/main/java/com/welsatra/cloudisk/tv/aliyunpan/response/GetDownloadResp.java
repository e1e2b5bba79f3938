package com.welsatra.cloudisk.tv.aliyunpan.response;

/**
 * Answer of the open API's openFile/getDownloadUrl: a link to the file's content.
 */
public class GetDownloadResp {
    private String url;
    private String expiration;
    private String method;
    private long size;

    public String getUrl() {
        return url;
    }

    /** When the link stops working (ISO-8601). */
    public String getExpiration() {
        return expiration;
    }

    public String getMethod() {
        return method;
    }

    public long getSize() {
        return size;
    }
}
