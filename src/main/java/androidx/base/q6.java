package androidx.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of an Aliyun web-API batch call ({@code /adrive/v2/batch}): sub-requests and the resource
 * they act on. The callers build the sub-requests ({@link a}); {@link ApiCallback#batch} wraps them.
 */
public class q6 {
    private List<a> requests;
    private String resource;

    public List<a> getRequests() {
        return requests;
    }

    public void setRequests(List<a> requests) {
        this.requests = requests;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    /** One sub-request: id, url (e.g. "/file/copy"), method, headers and body. */
    public static class a {
        private String id;
        private String url;
        private String method;
        private b headers;
        private a_2 body;

        /** body */
        public void b(a_2 body) {
            this.body = body;
        }

        /** headers */
        public void c(b headers) {
            this.headers = headers;
        }

        /** id */
        public void d(String id) {
            this.id = id;
        }

        /** method */
        public void e(String method) {
            this.method = method;
        }

        /** url */
        public void f(String url) {
            this.url = url;
        }

        /** Body of a sub-request: a copy out of a share, or an async task to look up. */
        public static class a_2 {
            private String async_task_id;
            private Boolean auto_rename;
            private String file_id;
            private String share_id;
            private String to_drive_id;
            private String to_parent_file_id;

            /** async_task_id */
            public void b(String asyncTaskId) {
                this.async_task_id = asyncTaskId;
            }

            /** auto_rename */
            public void c(boolean autoRename) {
                this.auto_rename = autoRename;
            }

            /** file_id */
            public void d(String fileId) {
                this.file_id = fileId;
            }

            /** share_id */
            public void e(String shareId) {
                this.share_id = shareId;
            }

            /** to_drive_id */
            public void f(String toDriveId) {
                this.to_drive_id = toDriveId;
            }

            /** to_parent_file_id */
            public void g(String toParentFileId) {
                this.to_parent_file_id = toParentFileId;
            }
        }

        /** Headers of a sub-request. */
        public static class b {
            @SerializedName("Content-Type")
            private String contentType;

            /** Content-Type */
            public void a(String contentType) {
                this.contentType = contentType;
            }
        }
    }
}
