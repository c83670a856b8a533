package app.support;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class PendingCallbacks {
    public final DrawListenerExecutor executor;
    /** The fully-drawn report, run when the callbacks are drained. */
    public final Function0 reportFullyDrawn;
    public final Object lock;
    public final ArrayList callbacks;
    /**
     * Guarded by lock. DrawListenerExecutor.onDraw reads it to decide whether to keep listening.
     */
    public boolean closed;

    public PendingCallbacks(DrawListenerExecutor executor, SetupLambda setup) {
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.executor = executor;
        this.reportFullyDrawn = setup;
        this.lock = new Object();
        this.callbacks = new ArrayList();
    }

    /**
     * The fully-drawn report runs first, then closed is set under lock before any callback runs.
     * Callbacks run while the lock is held, and the list is emptied afterwards.
     */
    public final void drainCallbacks() {
        synchronized (this.lock) {
            this.reportFullyDrawn.invoke();
            this.closed = true;
            for (Function0 action : (ArrayList<Function0>) this.callbacks) {
                action.invoke();
            }
            this.callbacks.clear();
        }
    }
}
