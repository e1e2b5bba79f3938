package androidx.base;

/**
 * The reply of Quark's create-folder call: {@code {"status":200,"code":0,"data":{"finish":true,
 * "fid":"<new folder id>"}}}.
 */
public class CreateFolderResult {
    public int status;
    public int code;
    public String message;
    public Data data;

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        public boolean finish;
        public String fid;

        public boolean isFinish() {
            return finish;
        }

        public String getFid() {
            return fid;
        }
    }
}
