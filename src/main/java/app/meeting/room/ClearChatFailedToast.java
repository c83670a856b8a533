/*
 * A coroutine body that shows the clear_chat_failed string resource as a short toast over the room
 * activity. invoke builds a fresh copy through create and runs its invokeSuspend at once, on the
 * same thread and before invoke returns.
 */
package app.meeting.room;

import android.content.Context;
import android.widget.Toast;

import com.kz.meeting.ui.RoomActivity;
import com.v0ggv0.wsmsw9.R;

public final class ClearChatFailedToast extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final RoomActivity activity;

    public ClearChatFailedToast(RoomActivity activity, kotlin.coroutines.Continuation completion) { super(2, completion); this.activity = activity; }

    /**
     * The value argument is ignored; the copy carries over only the activity and the new
     * completion.
     */
    @Override public kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) { return new ClearChatFailedToast(activity, completion); }

    /**
     * Creates a fresh instance through create, runs its invokeSuspend directly, and returns Unit.
     */
    @Override public Object invoke(Object p1, Object p2) { ClearChatFailedToast setup = (ClearChatFailedToast) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2); kotlin.Unit result = kotlin.Unit.INSTANCE; setup.invokeSuspend(result); return result; }

    /**
     * throwOnFailure rethrows when result holds a failure, so in that case no toast is shown.
     */
    @Override public Object invokeSuspend(Object result) { kotlin.ResultKt.throwOnFailure(result); Toast.makeText(activity, R.string.clear_chat_failed, Toast.LENGTH_SHORT).show(); return kotlin.Unit.INSTANCE; }
}
