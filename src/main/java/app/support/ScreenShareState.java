package app.support;

/**
 * The back dispatcher's fallback: with no back callback enabled, the activity handles back itself.
 */
public final class ScreenShareState implements Runnable {
    public final BaseComponentActivity activity;
    public final int kind;

    public ScreenShareState(BaseComponentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.onBackPressed();
    }
}
