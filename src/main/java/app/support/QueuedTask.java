package app.support;

/** A task held in a queue until its turn; TaskRunnable kind 1 runs it. */
public final class QueuedTask {
    public final Runnable task;

    public QueuedTask(Runnable task) {
        this.task = task;
    }

    public static void runQueued(QueuedTask queued) {
        queued.task.run();
    }
}
