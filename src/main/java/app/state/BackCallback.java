package app.state;

import android.window.OnBackInvokedCallback;

/** A platform back callback (API 33) that runs the given action. */
public final class BackCallback implements OnBackInvokedCallback {
    public final Runnable action;

    public BackCallback(Runnable action) {
        this.action = action;
    }

    @Override
    public void onBackInvoked() {
        action.run();
    }
}
