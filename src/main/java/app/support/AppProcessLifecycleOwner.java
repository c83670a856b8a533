package app.support;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * The process lifecycle owner. The served ProcessLifecycleOwner keeps these members private.
 * startedCounter counts started activities and resumedCounter resumed ones; pauseSent and stopSent
 * tell that ON_PAUSE and ON_STOP went out (TaskRunnable kind 5 sends them).
 */
public final class AppProcessLifecycleOwner implements LifecycleOwner {
    public static final AppProcessLifecycleOwner INSTANCE = new AppProcessLifecycleOwner();
    public int startedCounter;
    public int resumedCounter;
    public boolean pauseSent = true;
    public boolean stopSent = true;
    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
