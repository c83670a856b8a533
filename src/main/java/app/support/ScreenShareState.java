package app.support;

/**
 * The back dispatcher's fallback when no callback takes a back press (kind 1): the activity's
 * own back handling.
 */
public final class ScreenShareState implements Runnable {
    public final BaseComponentActivity activity;
    public final int kind;

    public ScreenShareState(BaseComponentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.onBackPressed();
    }
}
