/*
 * Registers a back callback on an OnBackInvokedDispatcher at priority 1000000, and casts any
 * object to OnBackInvokedCallback, throwing ClassCastException for other types.
 */
package app.support;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import app.state.BackCallback;

public abstract class BackCompat {
    public static void registerCallback(OnBackInvokedDispatcher dispatcher, BackCallback callback) {
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

    public static OnBackInvokedCallback toCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }
}
