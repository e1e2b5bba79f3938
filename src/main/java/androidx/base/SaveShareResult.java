package androidx.base;

/**
 * The reply of Quark's share-save call: {@code {"status":200,"code":0,"message":"ok",
 * "data":{"task_id":".."}}}; the save runs as a task (see {@link TaskResult}).
 */
public class SaveShareResult {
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
        public String task_id;

        public String getTaskId() {
            return task_id;
        }
    }
}
