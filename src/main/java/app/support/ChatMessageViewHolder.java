package app.support;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.state.BackCallback;

/**
 * Lifecycle observer of an activity (API 33 and up): once the activity is created, the system's
 * back gesture is routed to the dispatcher.
 */
public final class ChatMessageViewHolder implements LifecycleEventObserver {
    public final BaseComponentActivity activity;
    public final OnBackPressedDispatcher dispatcher;

    public ChatMessageViewHolder(BaseComponentActivity activity, OnBackPressedDispatcher dispatcher) {
        this.activity = activity;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            BackCompat.registerCallback(activity.getOnBackInvokedDispatcher(), new BackCallback(dispatcher::onBackPressed));
        }
    }
}
