/*
 * Builds one object for an activity, chosen by kind: a saved-state view-model factory seeded with
 * the launch intent's extras, a fully-drawn report returning Unit, a pending-callback holder, or
 * by default a back-press dispatcher. Kind 2 wires the activity's draw executor to a kind-1
 * lambda, so draining those callbacks reports the activity fully drawn.
 */
package app.support;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.SavedStateViewModelFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SetupLambda extends Lambda implements Function0 {
    public final int kind;
    public final BaseComponentActivity owner;

    public SetupLambda(BaseComponentActivity owner, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                BaseComponentActivity s = this.owner;
                // Extras are null when the activity has no intent, and the factory receives that
                // null.
                SavedStateViewModelFactory factory = new SavedStateViewModelFactory(s.getApplication(), s, s.getIntent() != null ? s.getIntent().getExtras() : null);
                return factory;
            }
            case 1: {
                BaseComponentActivity s = this.owner;
                s.reportFullyDrawn();
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 2: {
                BaseComponentActivity s = this.owner;
                PendingCallbacks pendingCallbacks = new PendingCallbacks(s.drawListenerExecutor, new SetupLambda(s, 1));
                return pendingCallbacks;
            }
            default: {
                BaseComponentActivity s = this.owner;
                OnBackPressedDispatcher dispatcher = new OnBackPressedDispatcher(new BackPressedFallback(s, 1));
                if (Build.VERSION.SDK_INT >= 33) {
                    // LifecycleRegistry accepts observers only on the main thread, so an off-main
                    // call posts the registration instead, and the dispatcher may be returned
                    // before that registration has run.
                    if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        s.getClass();
                        s.lifecycleRegistry.addObserver(new BackInvokedObserver(s, dispatcher));
                    } else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        Runnable task = () -> s.lifecycleRegistry.addObserver(new BackInvokedObserver(s, dispatcher));
                        handler.post(task);
                    }
                }
                return dispatcher;
            }
        }
    }
}
