package app.support;

/**
 * The back dispatcher's fallback when no callback takes a back press (kind 1): the activity's
 * own back handling.
 */
public final class BackPressedFallback implements Runnable {
    public final BaseComponentActivity activity;
    public final int kind;

    public BackPressedFallback(BaseComponentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.onBackPressed();
    }
}
