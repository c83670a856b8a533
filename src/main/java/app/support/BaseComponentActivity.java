package app.support;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleRegistry;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * An activity base that runs a task on its next draw (drawListenerExecutor) and holds the callbacks
 * waiting for the fully-drawn report, made on first use.
 */
public class BaseComponentActivity extends ComponentActivity {
    /** The activity's own lifecycle registry. */
    public final LifecycleRegistry lifecycleRegistry = (LifecycleRegistry) getLifecycle();
    public final DrawListenerExecutor drawListenerExecutor = new DrawListenerExecutor(this);
    public final Lazy pendingCallbacksLazy = LazyKt.lazy(new SetupLambda(this, 2));
}
