/*
 * Runs a submitted task when the activity's window next animates or draws, and as a draw listener
 * decides when to detach itself. execute stores the task in pendingRunnable and, unless
 * drawScheduled is set, posts it to the next animation frame; onDraw runs whatever is still
 * pending. The listener stays attached until a task has run with the activity's pending callbacks
 * closed, or until the deadline passes with nothing pending; then it posts itself so run() removes
 * it.
 */
package app.support;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executor;

public final class DrawListenerExecutor implements ViewTreeObserver.OnDrawListener, Runnable, Executor {
    public final BaseComponentActivity activity;
    /**
     * Uptime cutoff in milliseconds, ten seconds after construction; built at uptime 5000 it is
     * 15000, so a draw at 15001 with nothing pending detaches the listener.
     */
    public final long deadline;
    public Runnable pendingRunnable;
    public boolean drawScheduled;

    public DrawListenerExecutor(BaseComponentActivity owner) {
        this.activity = owner;
        this.deadline = SystemClock.uptimeMillis() + 10000;
    }

    @Override
    public final void execute(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        // A later call replaces a task that has not run yet, so only the newest one runs.
        this.pendingRunnable = runnable;
        View decorView = this.activity.getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
        if (this.drawScheduled) {
            if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                decorView.invalidate();
            } else {
                decorView.postInvalidate();
            }
        } else {
            // On the next animation frame, runs the pending runnable; it is cleared only after it
            // returns, so if it throws, it stays pending for onDraw.
            decorView.postOnAnimation(() -> {
                Runnable pending = this.pendingRunnable;
                if (pending != null) {
                    pending.run();
                    this.pendingRunnable = null;
                }
            });
        }
    }

    @Override
    public final void onDraw() {
        PendingCallbacks pendingCallbacks;
        Runnable runnable = this.pendingRunnable;
        if (runnable != null) {
            runnable.run();
            this.pendingRunnable = null;
            pendingCallbacks = (PendingCallbacks) this.activity.pendingCallbacksLazy.getValue();
            boolean closed;
            synchronized (pendingCallbacks.lock) {
                closed = pendingCallbacks.closed;
            }
            // Keep listening until the pending callbacks have been drained
            if (!closed) {
                return;
            }
        } else {
            if (SystemClock.uptimeMillis() <= this.deadline) {
                return;
            }
        }
        this.drawScheduled = false;
        // Removal is posted because ViewTreeObserver rejects removing a draw listener while it is
        // dispatching onDraw.
        this.activity.getWindow().getDecorView().post(this);
    }

    @Override
    public final void run() {
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
