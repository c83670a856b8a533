package app.compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Watches the activity that TaskRunnable kind 3 recreates below API 28. If the old instance is
 * destroyed without having been started again, its stop is queued at the front of the main thread
 * through the activity thread, so it is stopped before the new instance shows.
 */
public final class RecreateLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /** The token of the activity being recreated; set by a task posted before the relaunch. */
    public Object currentlyRecreatingToken;
    private Activity activity;
    private final int recreatingHashCode;
    private boolean started;
    private boolean destroyed;
    private boolean stopQueued;

    public RecreateLifecycleCallbacks(Activity aboutToRecreate) {
        this.activity = aboutToRecreate;
        this.recreatingHashCode = aboutToRecreate.hashCode();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (this.activity == activity) {
            started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (destroyed && !stopQueued && !started && queueStop(activity)) {
            stopQueued = true;
            currentlyRecreatingToken = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
            destroyed = true;
        }
    }

    private boolean queueStop(Activity paused) {
        try {
            Object token = ActivityRecreator.tokenField.get(paused);
            if (token != currentlyRecreatingToken || paused.hashCode() != recreatingHashCode) {
                return false;
            }
            Object activityThread = ActivityRecreator.mainThreadField.get(paused);
            ActivityRecreator.mainHandler.postAtFrontOfQueue(() -> {
                try {
                    if (ActivityRecreator.performStopMethod != null) {
                        ActivityRecreator.performStopMethod.invoke(activityThread, token, false, "AppCompat recreation");
                    } else {
                        ActivityRecreator.performStopLegacyMethod.invoke(activityThread, token, false);
                    }
                } catch (Throwable e) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                }
            });
            return true;
        } catch (Throwable e) {
            Log.e("ActivityRecreator", "Exception while fetching field values", e);
            return false;
        }
    }
}
