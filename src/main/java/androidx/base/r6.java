package androidx.base;

import java.util.List;

/**
 * Answer of a batch of "/file/copy" sub-requests: one response per sub-request, with its HTTP
 * status (201 copied, 202 copying in an async task) and body.
 */
public class r6 {
    private List<a> responses;

    /** responses */
    public List<a> a() {
        return responses;
    }

    public static class a {
        private String id;
        private int status;
        private a_2 body;

        /** body */
        public a_2 a() {
            return body;
        }

        /** status */
        public int b() {
            return status;
        }

        /** Body of a copy response: the new file's id and, for 202, the async task's id. */
        public static class a_2 {
            private String async_task_id;
            private String file_id;

            /** async_task_id */
            public String a() {
                return async_task_id;
            }

            /** file_id */
            public String c() {
                return file_id;
            }
        }
    }
}
