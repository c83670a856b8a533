package app.compat;

import android.app.Application;

/**
 * The two tasks that TaskRunnable kind 3 posts around an activity recreation, by kind: 1 hands the
 * recreating token to the callbacks, 2 unregisters the callbacks from the application.
 */
public final class RecreateCallbacksTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public RecreateCallbacksTask(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            ((RecreateLifecycleCallbacks) first).currentlyRecreatingToken = second;
        } else {
            ((Application) first).unregisterActivityLifecycleCallbacks((RecreateLifecycleCallbacks) second);
        }
    }
}
