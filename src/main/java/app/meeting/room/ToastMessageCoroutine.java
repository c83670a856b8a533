/*
 * A coroutine body that shows an ApiResponse's message as a short toast over the room activity.
 * invoke builds a fresh copy through create, runs its invokeSuspend right away, and returns Unit.
 */
package app.meeting.room;

import android.content.Context;
import android.widget.Toast;

import com.kz.meeting.ui.RoomActivity;

import app.config.ApiResponse;

public final class ToastMessageCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final RoomActivity activity;
    /**
     * Its message is read when the body runs, not when the coroutine is constructed.
     */
    public final ApiResponse messageSource;

    public ToastMessageCoroutine(RoomActivity activity, ApiResponse messageSource, kotlin.coroutines.Continuation completion) { super(2, completion); this.activity = activity; this.messageSource = messageSource; }

    @Override public kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) { return new ToastMessageCoroutine(activity, messageSource, completion); }

    /**
     * Builds a fresh instance through create, runs its invokeSuspend directly with Unit, and returns Unit.
     */
    @Override public Object invoke(Object p1, Object p2) { ToastMessageCoroutine setup = (ToastMessageCoroutine) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2); kotlin.Unit result = kotlin.Unit.INSTANCE; setup.invokeSuspend(result); return result; }

    /**
     * throwOnFailure rethrows a failed result before any toast is shown.
     */
    @Override public Object invokeSuspend(Object result) { kotlin.ResultKt.throwOnFailure(result); String message = messageSource.getMessage(); Toast.makeText(activity, message, Toast.LENGTH_SHORT).show(); return kotlin.Unit.INSTANCE; }
}
