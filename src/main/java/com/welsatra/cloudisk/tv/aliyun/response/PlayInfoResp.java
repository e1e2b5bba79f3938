/*
 * Maps a video play-info reply: the top level names the domain, drive and file, and a nested
 * play-info object carries a category, a list of transcoding tasks, a list of subtitle tasks and a
 * meta object with duration, size and segment counts. Gson reads most fields through their
 * @SerializedName keys; the exceptions are noted where they occur. No method here selects an entry
 * from the lists or compares them, for example by templateWidth or status. Every numeric value
 * uses a wrapper type, so any absent key reads back as null.
 */
package com.welsatra.cloudisk.tv.aliyun.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level reply; its three ids are read from the snake_case keys domain_id, drive_id and
 * file_id.
 */
public class PlayInfoResp {
    @SerializedName("domain_id")
    private String domainId;
    @SerializedName("drive_id")
    private String driveId;
    @SerializedName("file_id")
    private String fileId;
    /**
     * The whole nested object is null when its key is missing, so getVideoPreviewPlayInfo() must
     * be checked before reading its lists or meta.
     */
    @SerializedName("video_preview_play_info")
    private VideoPreviewPlayInfoBean videoPreviewPlayInfo;

    public String getDomainId() {
        return domainId;
    }

    public String getDriveId() {
        return driveId;
    }

    public String getFileId() {
        return fileId;
    }

    public VideoPreviewPlayInfoBean getVideoPreviewPlayInfo() {
        return videoPreviewPlayInfo;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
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

    /**
     * Play-info holder; category is kept as the raw string from the JSON.
     */
    public static class VideoPreviewPlayInfoBean {
        @SerializedName("category")
        private String category;
        @SerializedName("live_transcoding_subtitle_task_list")
        private List<LiveTranscodingSubtitleTaskListBean> liveTranscodingSubtitleTaskList;
        /**
         * Both task lists stay null for an absent key and become empty for [], so loops over
         * getLiveTranscodingTaskList() or the subtitle list need a null check first.
         */
        @SerializedName("live_transcoding_task_list")
        private List<LiveTranscodingTaskListBean> liveTranscodingTaskList;
        @SerializedName("meta")
        private MetaBean meta;

        public String getCategory() {
            return category;
        }

        public List<LiveTranscodingSubtitleTaskListBean> getLiveTranscodingSubtitleTaskList() {
            return liveTranscodingSubtitleTaskList;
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

        public void setLiveTranscodingSubtitleTaskList(List<LiveTranscodingSubtitleTaskListBean> liveTranscodingSubtitleTaskList) {
            this.liveTranscodingSubtitleTaskList = liveTranscodingSubtitleTaskList;
        }

        public void setLiveTranscodingTaskList(List<LiveTranscodingTaskListBean> liveTranscodingTaskList) {
            this.liveTranscodingTaskList = liveTranscodingTaskList;
        }

        public void setMeta(MetaBean meta) {
            this.meta = meta;
        }

        /**
         * One subtitle track; language, status and url are kept as raw strings and not parsed.
         */
        public static class LiveTranscodingSubtitleTaskListBean {
            @SerializedName("language")
            private String language;
            @SerializedName("status")
            private String status;
            @SerializedName("url")
            private String url;

            public String getLanguage() {
                return language;
            }

            public String getStatus() {
                return status;
            }

            public String getUrl() {
                return url;
            }

            public void setLanguage(String language) {
                this.language = language;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One transcoded rendition, described by its template id, name and size plus a stage, a
         * status and a url; entries keep the order of the JSON array.
         */
        public static class LiveTranscodingTaskListBean {
            private String fileId;
            private String parentFileId;
            @SerializedName("stage")
            private String stage;
            @SerializedName("status")
            private String status;
            /**
             * Example: an entry with template_width 1920 and template_height 1080 reads back as
             * 1920 and 1080, while a missing key gives null, which throws NullPointerException if
             * unboxed to int.
             */
            @SerializedName("template_height")
            private Integer templateHeight;
            @SerializedName("template_id")
            private String templateId;
            @SerializedName("template_name")
            private String templateName;
            @SerializedName("template_width")
            private Integer templateWidth;
            @SerializedName("url")
            private String url;

            public String getFileId() {
                return fileId;
            }

            public String getParentFileId() {
                return parentFileId;
            }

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

            public void setFileId(String fileId) {
                this.fileId = fileId;
            }

            public void setParentFileId(String parentFileId) {
                this.parentFileId = parentFileId;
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
         * Metadata with its own width and height, kept apart from the per-template sizes in the
         * task list.
         */
        public static class MetaBean {
            /**
             * Double, so a JSON number such as 125.48 keeps its fraction; nothing here converts it
             * to another unit.
             */
            @SerializedName("duration")
            private Double duration;
            @SerializedName("height")
            private Integer height;
            @SerializedName("live_transcoding_meta")
            private LiveTranscodingMetaBean liveTranscodingMeta;
            @SerializedName("width")
            private Integer width;

            public Double getDuration() {
                return duration;
            }

            public Integer getHeight() {
                return height;
            }

            public LiveTranscodingMetaBean getLiveTranscodingMeta() {
                return liveTranscodingMeta;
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

            public void setLiveTranscodingMeta(LiveTranscodingMetaBean liveTranscodingMeta) {
                this.liveTranscodingMeta = liveTranscodingMeta;
            }

            public void setWidth(Integer width) {
                this.width = width;
            }

            /**
             * Three segment counters read as Integer; no relation between tsPreCount, tsSegment
             * and tsTotalCount is enforced here, each keeps the value the JSON gives.
             */
            public static class LiveTranscodingMetaBean {
                @SerializedName("ts_pre_count")
                private Integer tsPreCount;
                @SerializedName("ts_segment")
                private Integer tsSegment;
                @SerializedName("ts_total_count")
                private Integer tsTotalCount;

                public Integer getTsPreCount() {
                    return tsPreCount;
                }

                public Integer getTsSegment() {
                    return tsSegment;
                }

                public Integer getTsTotalCount() {
                    return tsTotalCount;
                }

                public void setTsPreCount(Integer tsPreCount) {
                    this.tsPreCount = tsPreCount;
                }

                public void setTsSegment(Integer tsSegment) {
                    this.tsSegment = tsSegment;
                }

                public void setTsTotalCount(Integer tsTotalCount) {
                    this.tsTotalCount = tsTotalCount;
                }
            }
        }
    }
}
