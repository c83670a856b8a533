/*
 * As a lifecycle observer, waits for ON_CREATE and then registers a BackCallback on the activity's
 * platform back dispatcher. The callback forwards each back event to onBackPressed on the given
 * OnBackPressedDispatcher; other lifecycle events are ignored.
 */
package app.support;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.state.BackCallback;

/**
 * From API 33: once the activity is created, sends the window's back events to the activity's
 * back dispatcher.
 */
public final class BackInvokedObserver implements LifecycleEventObserver {
    public final BaseComponentActivity activity;
    public final OnBackPressedDispatcher dispatcher;

    public BackInvokedObserver(BaseComponentActivity activity, OnBackPressedDispatcher dispatcher) {
        this.activity = activity;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            // getOnBackInvokedDispatcher exists only from API 33, so this observer must be added
            // only on those versions.
            BackCompat.registerCallback(activity.getOnBackInvokedDispatcher(), new BackCallback(dispatcher::onBackPressed));
        }
    }
}
