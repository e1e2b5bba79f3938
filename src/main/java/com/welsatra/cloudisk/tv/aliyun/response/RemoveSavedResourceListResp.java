/*
 * Parsing any JSON object into it keeps no data, since it declares no fields.
 */
package com.welsatra.cloudisk.tv.aliyun.response;

public class RemoveSavedResourceListResp {
}
