/*
 * Wraps an engine error or warning code as a deferred Kotlin function that reports to the room
 * activity. invoke() runs perform() and returns Unit. kind 0 logs the code as an error, and only
 * code -1006 also posts RoomActionRunnable action 3 to the UI thread. Any other kind just logs a
 * warning. Both branches do nothing when holder.activity is null at run time.
 */
package app.room;

import app.meeting.room.RoomActionRunnable;
import app.meeting.room.RoomActivityRef;

import com.kz.meeting.ui.RoomActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class RtcErrorTask extends Lambda implements Function0 {
    public final RtcManager holder;
    public final int code;
    /**
     * 0 means an error, and any other value is handled as a warning.
     */
    public final int kind;

    // onError / onWarning
    public RtcErrorTask(RtcManager holder, int code, int kind) {
        super(0);
        this.kind = kind;
        this.holder = holder;
        this.code = code;
    }

    @Override
    public final Object invoke() {
        Unit result = Unit.INSTANCE;
        perform();
        return result;
    }

    public final void perform() {
        switch (kind) {
            case 0: {
                RoomActivityRef ref = holder.activity;
                if (ref != null) {
                    int err = code;
                    android.util.Log.e("RoomActivity", "RTC onError: code=" + err);
                    if (err == -1006) {
                        RoomActivity activity = ref.activity;
                        activity.runOnUiThread(new RoomActionRunnable(activity, 3));
                    }
                }
                return;
            }
            default: {
                RoomActivityRef ref = holder.activity;
                if (ref != null) {
                    android.util.Log.w("RoomActivity", "RTC onWarning: code=" + code);
                }
                return;
            }
        }
    }
}
