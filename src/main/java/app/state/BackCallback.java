package app.state;

import android.window.OnBackInvokedCallback;

/**
 * A system back callback (API 33 and up) that runs the given action.
 */
public final class BackCallback implements OnBackInvokedCallback {
    public final Runnable onBack;

    public BackCallback(Runnable onBack) {
        this.onBack = onBack;
    }

    @Override
    public void onBackInvoked() {
        onBack.run();
    }
}
