// Replaces AndBase's com.ab.task.AbTaskItem for this app: one unit of work for AbTaskQueue.
package com.ab.task;

public class AbTaskItem {
    private AbTaskListListener listener;

    public AbTaskListListener getListener() {
        return listener;
    }

    public void setListener(AbTaskListListener listener) {
        this.listener = listener;
    }
}
