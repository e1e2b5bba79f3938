package androidx.base;

import java.util.List;

/**
 * The reply of Quark's task query: {@code {"status":200,"code":0,"data":{"task_id":"..",
 * "status":2,"save_as":{"save_as_top_fids":["<fid>"]}}}}. Task status 0 queued, 1 running,
 * 2 done; a failed task answers a non-zero code (32003: not enough space).
 */
public class TaskResult extends QuarkReply<TaskResult.Data> {
    public static class Data {
        public String task_id;
        public int status;
        public SaveAs save_as;

        public String getTaskId() {
            return task_id;
        }

        public int getTaskStatus() {
            return status;
        }

        public SaveAs getSaveAs() {
            return save_as;
        }

        /** Where a finished save put the files: the ids of the saved top-level items. */
        public static class SaveAs {
            public List<String> save_as_top_fids;

            public List<String> getFids() {
                return save_as_top_fids;
            }
        }
    }
}
