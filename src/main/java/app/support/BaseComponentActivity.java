package app.support;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleRegistry;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Activity base that reports "fully drawn" once the views are drawn: drawListenerExecutor runs
 * work on the next draw, and the pending callbacks (built on first use) are drained when the
 * report is made.
 */
public abstract class BaseComponentActivity extends ComponentActivity {
    public final LifecycleRegistry lifecycleRegistry = (LifecycleRegistry) getLifecycle();
    public final DrawListenerExecutor drawListenerExecutor = new DrawListenerExecutor(this);
    public final Lazy pendingCallbacksLazy = LazyKt.lazy(new SetupLambda(this, 2));
}
