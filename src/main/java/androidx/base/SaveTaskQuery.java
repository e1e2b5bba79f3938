package androidx.base;

/**
 * A follow-update save task to ask the app's server about.
 */
public class SaveTaskQuery {
    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
