/*
 * Has no fields or methods, so any reply mapped onto it carries no data.
 */
package com.welsatra.cloudisk.tv.aliyun.response;

public class FileTrashResp {
}
