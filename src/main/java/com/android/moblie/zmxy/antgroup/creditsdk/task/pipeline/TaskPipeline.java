/*
 * Hands queued tasks to an executor in insertion order. runNext takes the first task from the
 * queue while holding the queue's lock, records it as current, and executes it after releasing the
 * lock. The notifier repeats this on each ready signal while running is true. stop only clears
 * that flag.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class TaskPipeline {
    public final ArrayList<PipelineTask> queue = new ArrayList<>();
    /*package*/ final PipelineListener callback = new PipelineNotifier(this);
    /*package*/ volatile boolean running;
    /*package*/ volatile PipelineTask current;
    private Executor executor;

    public TaskPipeline(@NonNull Executor executor) {
        this.executor = executor;
    }

    /*package*/ void runNext() {
        synchronized (queue) {
            if (!queue.isEmpty()) {
                current = queue.remove(0);
            } else {
                current = null;
            }
        }
        // An empty queue leaves current null, so nothing is executed.
        if (null != current) {
            if (null == executor) {
                throw new RuntimeException("pipeline executor is null");
            }
            executor.execute(current);
        }
    }

    public void stop() {
        running = false;
    }
}
