package androidx.base;

import java.util.List;

/**
 * Answer of a batch of "/async_task/get" sub-requests: one response per task, whose body carries
 * the task state ("Succeed", "PartialSucceed", "Failed", or "Running" while it goes on).
 */
public class s6 {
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

        public static class a_2 {
            private String async_task_id;
            private String state;

            /** state */
            public String a() {
                return state;
            }
        }
    }
}
