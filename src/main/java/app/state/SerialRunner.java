package app.state;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.support.MultiTaskRunnable;

/**
 * Runs tasks on an executor one after another, in the order given. Each task is wrapped in a
 * MultiTaskRunnable kind 1, which calls runNext when the task ends.
 */
public final class SerialRunner implements Executor {
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public SerialRunner(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable task) {
        tasks.add(new MultiTaskRunnable(this, 1, task));
        if (active == null) {
            runNext();
        }
    }

    public synchronized void runNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
