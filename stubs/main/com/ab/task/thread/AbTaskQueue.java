// Replaces AndBase's com.ab.task.thread.AbTaskQueue for this app: runs task items in order on its own worker thread.
package com.ab.task.thread;

import android.os.Handler;
import android.os.Looper;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListListener;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AbTaskQueue {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "AbTaskQueue");
                t.setDaemon(true);
                return t;
            });

    private AbTaskQueue() {
        worker.allowCoreThreadTimeOut(true);
    }

    public static AbTaskQueue newInstance() {
        return new AbTaskQueue();
    }

    public void execute(final AbTaskItem item) {
        worker.execute(() -> {
            final AbTaskListListener listener = item.getListener();
            if (listener == null) {
                return;
            }
            final List<?> list = listener.getList();
            MAIN.post(() -> listener.update(list));
        });
    }
}
