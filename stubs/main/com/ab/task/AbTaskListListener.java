// Replaces AndBase's com.ab.task.AbTaskListListener for this app: getList() runs in the queue, update() on the main looper.
package com.ab.task;

import java.util.List;

public abstract class AbTaskListListener {

    public abstract List<?> getList();

    public abstract void update(List<?> list);
}
