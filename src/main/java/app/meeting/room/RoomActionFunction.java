/*
 * Wraps four zero-argument room actions as a Kotlin Function0, picked by kind. They finish the
 * activity, post a RoomActionRunnable to the UI thread, clear the chat through ChatClearCoroutine,
 * or stop screen sharing.
 */
package app.meeting.room;

import androidx.lifecycle.LifecycleOwnerKt;

import com.kz.meeting.ui.RoomActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Zero-argument actions on RoomActivity, chosen by kind; each returns Unit.
 */
public final class RoomActionFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final RoomActivity activity;

    public RoomActionFunction(RoomActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (kind) {
            case 0: { RoomActivity activity0 = this.activity; activity0.finish(); return unit; }
            // runOnUiThread moves the runnable onto the UI thread, so this action can be invoked
            // from any thread.
            case 1: { RoomActivity activity1 = this.activity; Runnable runnable = new RoomActionRunnable(activity1, 1); activity1.runOnUiThread(runnable); return unit; }
            // The clear is skipped when adminToken is null or roomId is empty. Otherwise
            // ChatClearCoroutine runs on the IO dispatcher in the activity's lifecycle scope,
            // which cancels it when the activity is destroyed.
            case 2: { RoomActivity activity2 = this.activity; String token0 = activity2.adminToken; if (token0 != null) { String roomNo = activity2.roomId; String nonEmpty = roomNo.length() > 0 ? roomNo : null; if (nonEmpty != null) { BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity2), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ChatClearCoroutine(token0, nonEmpty, activity2, null)); } } return unit; }
            default: { RoomActivity activity3 = this.activity; RoomActivity.stopScreenShare(activity3); return unit; }
        }
    }
}
