/*
 * Gson target for a JSON object keyed by drive_id, file_id and video_preview_play_info. Parsing
 * fills the outer class first, then walks down through the nested static classes by their
 * @SerializedName keys. Callers read values back through the getters in the same order, outer to
 * inner. Every field has a boxed or reference type, so any key missing from the JSON leaves null
 * rather than zero or false.
 */
package com.welsatra.cloudisk.tv.aliyun.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取视频预览地址 V1版本
 *
 */
public class PlayInfoRespV1 {
    @SerializedName("drive_id")
    private String driveId;
    @SerializedName("file_id")
    private String fileId;
    /**
     * Null when the reply lacks this key, so a chain such as
     * getVideoPreviewPlayInfo().getMeta().getDuration() needs a null check at each step.
     */
    @SerializedName("video_preview_play_info")
    private VideoPreviewPlayInfoBean videoPreviewPlayInfo;

    public String getDriveId() {
        return driveId;
    }

    public String getFileId() {
        return fileId;
    }

    public VideoPreviewPlayInfoBean getVideoPreviewPlayInfo() {
        return videoPreviewPlayInfo;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setVideoPreviewPlayInfo(VideoPreviewPlayInfoBean videoPreviewPlayInfo) {
        this.videoPreviewPlayInfo = videoPreviewPlayInfo;
    }

    public static class VideoPreviewPlayInfoBean {
        @SerializedName("category")
        private String category;
        /**
         * Gson builds this as a list of LiveTranscodingTaskListBean with one element per array
         * entry, in JSON order; an absent key leaves null, while an empty JSON array gives an
         * empty list.
         */
        @SerializedName("live_transcoding_task_list")
        private List<LiveTranscodingTaskListBean> liveTranscodingTaskList;
        @SerializedName("meta")
        private MetaBean meta;

        public String getCategory() {
            return category;
        }

        public List<LiveTranscodingTaskListBean> getLiveTranscodingTaskList() {
            return liveTranscodingTaskList;
        }

        public MetaBean getMeta() {
            return meta;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setLiveTranscodingTaskList(List<LiveTranscodingTaskListBean> liveTranscodingTaskList) {
            this.liveTranscodingTaskList = liveTranscodingTaskList;
        }

        public void setMeta(MetaBean meta) {
            this.meta = meta;
        }

        /**
         * One element of the transcoding array; width and height are kept as Integer, so reading
         * them into int (for example to compare two entries by height) throws NullPointerException
         * when the JSON omitted them.
         */
        public static class LiveTranscodingTaskListBean {
            @SerializedName("stage")
            private String stage;
            @SerializedName("status")
            private String status;
            @SerializedName("template_height")
            private Integer templateHeight;
            @SerializedName("template_id")
            private String templateId;
            @SerializedName("template_name")
            private String templateName;
            @SerializedName("template_width")
            private Integer templateWidth;
            /**
             * Kept verbatim as a string; nothing here checks or parses it.
             */
            @SerializedName("url")
            private String url;

            public String getStage() {
                return stage;
            }

            public String getStatus() {
                return status;
            }

            public Integer getTemplateHeight() {
                return templateHeight;
            }

            public String getTemplateId() {
                return templateId;
            }

            public String getTemplateName() {
                return templateName;
            }

            public Integer getTemplateWidth() {
                return templateWidth;
            }

            public String getUrl() {
                return url;
            }

            public void setStage(String stage) {
                this.stage = stage;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTemplateHeight(Integer templateHeight) {
                this.templateHeight = templateHeight;
            }

            public void setTemplateId(String templateId) {
                this.templateId = templateId;
            }

            public void setTemplateName(String templateName) {
                this.templateName = templateName;
            }

            public void setTemplateWidth(Integer templateWidth) {
                this.templateWidth = templateWidth;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Duration is a Double and width and height are Integers, so an omitted key stays null;
         * for example, a meta object holding only "duration": 12.5 gives getDuration() 12.5 and
         * getHeight() null.
         */
        public static class MetaBean {
            @SerializedName("duration")
            private Double duration;
            @SerializedName("height")
            private Integer height;
            @SerializedName("width")
            private Integer width;

            public Double getDuration() {
                return duration;
            }

            public Integer getHeight() {
                return height;
            }

            public Integer getWidth() {
                return width;
            }

            public void setDuration(Double duration) {
                this.duration = duration;
            }

            public void setHeight(Integer height) {
                this.height = height;
            }

            public void setWidth(Integer width) {
                this.width = width;
            }
        }
    }
}
