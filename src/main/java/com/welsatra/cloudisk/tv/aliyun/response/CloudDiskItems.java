package com.welsatra.cloudisk.tv.aliyun.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.base.b1;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CloudDiskItems implements Serializable {
    private List<Items> items;
    private String next_marker;

    public List<Items> getItems() {
        return items;
    }

    public String getNext_marker() {
        return next_marker;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public void setNext_marker(String next_marker) {
        this.next_marker = next_marker;
    }

    public static class Items implements Parcelable, Serializable {
        public static final Parcelable.Creator<Items> CREATOR = new Parcelable.Creator<Items>() {
            public Items[] newArray(int size) {
                return new Items[size];
            }

            public Items createFromParcel(Parcel parcel) {
                return new Items(parcel);
            }
        };
        private boolean isChecked;
        private String category;
        private String content_hash;
        private String created_at;
        private int driveType;
        private String drive_id;
        private String file_extension;
        private String file_id;
        private String mime_type;
        private String name;
        private String parent_file_id;
        private Integer punish_flag;
        private long size;
        private Boolean starred;
        private StreamsInfo streams_info;
        private Boolean sync_device_flag;
        private Boolean sync_flag;
        private String sync_meta;
        private String thumbnail;
        private String type;
        private String updated_at;
        private String url;
        private String user_meta;
        private VideoMediaMetadata video_media_metadata;

        public static class StreamsInfo implements Serializable {
            @SerializedName("heic")
            private HeicBean heic;
            @SerializedName("mov")
            private MovBean mov;

            public static class HeicBean implements Serializable {
                @SerializedName("content_hash")
                private String contentHash;
                @SerializedName("content_hash_name")
                private String contentHashName;
                @SerializedName("crc64_hash")
                private String crc64Hash;
                @SerializedName("download_url")
                private String downloadUrl;
                @SerializedName("size")
                private Integer size;
                @SerializedName("thumbnail")
                private String thumbnail;
                @SerializedName("url")
                private String url;

                public String getContentHash() {
                    return this.contentHash;
                }

                public String getContentHashName() {
                    return this.contentHashName;
                }

                public String getCrc64Hash() {
                    return this.crc64Hash;
                }

                public String getDownloadUrl() {
                    return this.downloadUrl;
                }

                public Integer getSize() {
                    return this.size;
                }

                public String getThumbnail() {
                    return this.thumbnail;
                }

                public String getUrl() {
                    return this.url;
                }

                public void setContentHash(String contentHash) {
                    this.contentHash = contentHash;
                }

                public void setContentHashName(String contentHashName) {
                    this.contentHashName = contentHashName;
                }

                public void setCrc64Hash(String crc64Hash) {
                    this.crc64Hash = crc64Hash;
                }

                public void setDownloadUrl(String downloadUrl) {
                    this.downloadUrl = downloadUrl;
                }

                public void setSize(Integer size) {
                    this.size = size;
                }

                public void setThumbnail(String thumbnail) {
                    this.thumbnail = thumbnail;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            public static class MovBean implements Serializable {
                @SerializedName("content_hash")
                private String contentHash;
                @SerializedName("content_hash_name")
                private String contentHashName;
                @SerializedName("crc64_hash")
                private String crc64Hash;
                @SerializedName("download_url")
                private String downloadUrl;
                @SerializedName("size")
                private Integer size;
                @SerializedName("thumbnail")
                private String thumbnail;
                @SerializedName("url")
                private String url;

                public String getContentHash() {
                    return this.contentHash;
                }

                public String getContentHashName() {
                    return this.contentHashName;
                }

                public String getCrc64Hash() {
                    return this.crc64Hash;
                }

                public String getDownloadUrl() {
                    return this.downloadUrl;
                }

                public Integer getSize() {
                    return this.size;
                }

                public String getThumbnail() {
                    return this.thumbnail;
                }

                public String getUrl() {
                    return this.url;
                }

                public void setContentHash(String contentHash) {
                    this.contentHash = contentHash;
                }

                public void setContentHashName(String contentHashName) {
                    this.contentHashName = contentHashName;
                }

                public void setCrc64Hash(String crc64Hash) {
                    this.crc64Hash = crc64Hash;
                }

                public void setDownloadUrl(String downloadUrl) {
                    this.downloadUrl = downloadUrl;
                }

                public void setSize(Integer size) {
                    this.size = size;
                }

                public void setThumbnail(String thumbnail) {
                    this.thumbnail = thumbnail;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            public HeicBean getHeic() {
                return heic;
            }

            public MovBean getMov() {
                return mov;
            }

            public void setHeic(HeicBean heic) {
                this.heic = heic;
            }

            public void setMov(MovBean mov) {
                this.mov = mov;
            }
        }

        public static class VideoMediaMetadata implements Serializable {
            private String duration;
            private Integer height;
            private String time;
            private List<VideoMediaAudioStream> video_media_audio_stream;
            private List<VideoMediaVideoStream> video_media_video_stream;
            private Integer width;

            public static class ImageTags implements Serializable {
                private Double centric_score;
                private Double confidence;
                private String name;
                private String parent_name;
                private Integer tag_level;

                public Double getCentric_score() {
                    return this.centric_score;
                }

                public Double getConfidence() {
                    return this.confidence;
                }

                public String getName() {
                    return this.name;
                }

                public String getParent_name() {
                    return this.parent_name;
                }

                public Integer getTag_level() {
                    return this.tag_level;
                }

                public void setCentric_score(Double centric_score) {
                    this.centric_score = centric_score;
                }

                public void setConfidence(Double confidence) {
                    this.confidence = confidence;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setParent_name(String parent_name) {
                    this.parent_name = parent_name;
                }

                public void setTag_level(Integer tag_level) {
                    this.tag_level = tag_level;
                }
            }

            public static class VideoMediaAudioStream implements Serializable {
                private String bit_rate;
                private String channel_layout;
                private Integer channels;
                private String code_name;
                private String sample_rate;

                public String getBit_rate() {
                    return this.bit_rate;
                }

                public String getChannel_layout() {
                    return this.channel_layout;
                }

                public Integer getChannels() {
                    return this.channels;
                }

                public String getCode_name() {
                    return this.code_name;
                }

                public String getSample_rate() {
                    return this.sample_rate;
                }

                public void setBit_rate(String bit_rate) {
                    this.bit_rate = bit_rate;
                }

                public void setChannel_layout(String channel_layout) {
                    this.channel_layout = channel_layout;
                }

                public void setChannels(Integer channels) {
                    this.channels = channels;
                }

                public void setCode_name(String code_name) {
                    this.code_name = code_name;
                }

                public void setSample_rate(String sample_rate) {
                    this.sample_rate = sample_rate;
                }
            }

            public static class VideoMediaVideoStream implements Serializable {
                private String clarity;
                private String code_name;
                private String duration;
                private String fps;

                public String getClarity() {
                    return this.clarity;
                }

                public String getCode_name() {
                    return this.code_name;
                }

                public String getDuration() {
                    return this.duration;
                }

                public String getFps() {
                    return this.fps;
                }

                public void setClarity(String clarity) {
                    this.clarity = clarity;
                }

                public void setCode_name(String code_name) {
                    this.code_name = code_name;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public void setFps(String fps) {
                    this.fps = fps;
                }
            }

            public String getDuration() {
                return this.duration;
            }

            public Integer getHeight() {
                return this.height;
            }

            public String getTime() {
                return this.time;
            }

            public List<VideoMediaAudioStream> getVideo_media_audio_stream() {
                return this.video_media_audio_stream;
            }

            public List<VideoMediaVideoStream> getVideo_media_video_stream() {
                return this.video_media_video_stream;
            }

            public Integer getWidth() {
                return this.width;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public void setHeight(Integer height) {
                this.height = height;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setVideo_media_audio_stream(List<VideoMediaAudioStream> video_media_audio_stream) {
                this.video_media_audio_stream = video_media_audio_stream;
            }

            public void setVideo_media_video_stream(List<VideoMediaVideoStream> video_media_video_stream) {
                this.video_media_video_stream = video_media_video_stream;
            }

            public void setWidth(Integer width) {
                this.width = width;
            }
        }

        public Items() {
        }

        public boolean equals(Object obj) {
            boolean result = true;
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            Items other = (Items) obj;
            String fileId = this.file_id;
            String otherFileId = other.file_id;
            if (fileId == null ? otherFileId != null : !fileId.equals(otherFileId)) {
                result = false;
            }
            return result;
        }

        public String getCategory() {
            return this.category;
        }

        public String getContent_hash() {
            return this.content_hash;
        }

        public String getCreated_at() {
            return this.created_at;
        }

        public int getDriveType() {
            return this.driveType;
        }

        public String getDrive_id() {
            return this.drive_id;
        }

        public String getFile_extension() {
            return this.file_extension;
        }

        public String getFile_id() {
            return this.file_id;
        }

        public String getMime_type() {
            return this.mime_type;
        }

        public String getName() {
            return this.name;
        }

        public String getParent_file_id() {
            return this.parent_file_id;
        }

        public Integer getPunish_flag() {
            return this.punish_flag;
        }

        public long getSize() {
            return this.size;
        }

        public Boolean getStarred() {
            return this.starred;
        }

        public StreamsInfo getStreams_info() {
            return this.streams_info;
        }

        public Boolean getSync_device_flag() {
            return this.sync_device_flag;
        }

        public Boolean getSync_flag() {
            return this.sync_flag;
        }

        public String getSync_meta() {
            return this.sync_meta;
        }

        public String getThumbnail() {
            return this.thumbnail;
        }

        public String getType() {
            return this.type;
        }

        public String getUpdated_at() {
            return this.updated_at;
        }

        public String getUrl() {
            return this.url;
        }

        public String getUser_meta() {
            return this.user_meta;
        }

        public VideoMediaMetadata getVideo_media_metadata() {
            return this.video_media_metadata;
        }

        public int hashCode() {
            String fileId = this.file_id;
            if (fileId != null) {
                return fileId.hashCode();
            }
            return 0;
        }

        public boolean isChecked() {
            return this.isChecked;
        }

        public void readFromParcel(Parcel parcel) {
            this.created_at = parcel.readString();
            this.drive_id = parcel.readString();
            this.file_id = parcel.readString();
            this.name = parcel.readString();
            this.parent_file_id = parcel.readString();
            this.starred = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
            this.type = parcel.readString();
            this.updated_at = parcel.readString();
            this.user_meta = parcel.readString();
            this.sync_device_flag = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
            this.sync_flag = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
            this.sync_meta = parcel.readString();
            this.category = parcel.readString();
            this.content_hash = parcel.readString();
            this.file_extension = parcel.readString();
            this.mime_type = parcel.readString();
            this.punish_flag = (Integer) parcel.readValue(Integer.class.getClassLoader());
            this.size = parcel.readLong();
            this.thumbnail = parcel.readString();
            this.url = parcel.readString();
            this.video_media_metadata = (VideoMediaMetadata) parcel.readSerializable();
            this.streams_info = (StreamsInfo) parcel.readSerializable();
            this.driveType = parcel.readInt();
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public void setContent_hash(String content_hash) {
            this.content_hash = content_hash;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setDriveType(int driveType) {
            this.driveType = driveType;
        }

        public void setDrive_id(String drive_id) {
            this.drive_id = drive_id;
        }

        public void setFile_extension(String file_extension) {
            this.file_extension = file_extension;
        }

        public void setFile_id(String file_id) {
            this.file_id = file_id;
        }

        public void setMime_type(String mime_type) {
            this.mime_type = mime_type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParent_file_id(String parent_file_id) {
            this.parent_file_id = parent_file_id;
        }

        public void setPunish_flag(Integer punish_flag) {
            this.punish_flag = punish_flag;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setStarred(Boolean starred) {
            this.starred = starred;
        }

        public void setStreams_info(StreamsInfo streams_info) {
            this.streams_info = streams_info;
        }

        public void setSync_device_flag(Boolean sync_device_flag) {
            this.sync_device_flag = sync_device_flag;
        }

        public void setSync_flag(Boolean sync_flag) {
            this.sync_flag = sync_flag;
        }

        public void setSync_meta(String sync_meta) {
            this.sync_meta = sync_meta;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUser_meta(String user_meta) {
            this.user_meta = user_meta;
        }

        public void setVideo_media_metadata(VideoMediaMetadata video_media_metadata) {
            this.video_media_metadata = video_media_metadata;
        }

        public String toString() {
            boolean equals = "folder".equals(this.type);
            Integer mode = b1.m().v();
            // The name is prefixed with a control character chosen by item kind and the b1 setting
            if (equals) {
                return (mode.intValue() == 0 ? '\u0001' : '\u0003') + this.name;
            }
            return (mode.intValue() == 0 ? '\u0002' : '\0') + this.name;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.created_at);
            parcel.writeString(this.drive_id);
            parcel.writeString(this.file_id);
            parcel.writeString(this.name);
            parcel.writeString(this.parent_file_id);
            parcel.writeValue(this.starred);
            parcel.writeString(this.type);
            parcel.writeString(this.updated_at);
            parcel.writeString(this.user_meta);
            parcel.writeValue(this.sync_device_flag);
            parcel.writeValue(this.sync_flag);
            parcel.writeString(this.sync_meta);
            parcel.writeString(this.category);
            parcel.writeString(this.content_hash);
            parcel.writeString(this.file_extension);
            parcel.writeString(this.mime_type);
            parcel.writeValue(this.punish_flag);
            parcel.writeLong(this.size);
            parcel.writeString(this.thumbnail);
            parcel.writeString(this.url);
            parcel.writeSerializable(this.video_media_metadata);
            parcel.writeSerializable(this.streams_info);
            parcel.writeInt(this.driveType);
        }

        public Items(Parcel parcel) {
            this.created_at = parcel.readString();
            this.drive_id = parcel.readString();
            this.file_id = parcel.readString();
            this.name = parcel.readString();
            this.parent_file_id = parcel.readString();
            this.starred = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
            this.type = parcel.readString();
            this.updated_at = parcel.readString();
            this.user_meta = parcel.readString();
            this.sync_device_flag = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
            this.sync_flag = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
            this.sync_meta = parcel.readString();
            this.category = parcel.readString();
            this.content_hash = parcel.readString();
            this.file_extension = parcel.readString();
            this.mime_type = parcel.readString();
            this.punish_flag = (Integer) parcel.readValue(Integer.class.getClassLoader());
            this.size = parcel.readLong();
            this.thumbnail = parcel.readString();
            this.url = parcel.readString();
            this.video_media_metadata = (VideoMediaMetadata) parcel.readSerializable();
            this.streams_info = (StreamsInfo) parcel.readSerializable();
            this.driveType = parcel.readInt();
        }

        public int describeContents() {
            return 0;
        }
    }
}
