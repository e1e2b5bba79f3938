package androidx.base;

/**
 * The reply of Quark's share-save call: {@code {"status":200,"code":0,"message":"ok",
 * "data":{"task_id":".."}}}; the save runs as a task (see {@link TaskResult}).
 */
public class SaveShareResult extends QuarkReply<SaveShareResult.Data> {
    public static class Data {
        public String task_id;

        public String getTaskId() {
            return task_id;
        }
    }
}
