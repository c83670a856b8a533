/*
 * Coroutine body that shows the message text of an ApiResponse as a short toast on the
 * RoomActivity. create copies both captured values into a new instance bound to the given
 * continuation, and invoke runs that instance's invokeSuspend once. The body has no suspension
 * point, so it completes within the call.
 */
package app.meeting.room;

import android.widget.Toast;

import app.config.ApiResponse;
import com.kz.meeting.ui.RoomActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


public final class ToastMessageCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RoomActivity activity;

    public final ApiResponse messageSource;

    public ToastMessageCoroutine2(RoomActivity activity, ApiResponse apiResponse, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.messageSource = apiResponse;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new ToastMessageCoroutine2(this.activity, this.messageSource, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        ToastMessageCoroutine2 coroutine = (ToastMessageCoroutine2) create((CoroutineScope) object, (Continuation) object2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown before the toast. The text comes from getMessage
        // when the body runs, not when the coroutine is built.
        kotlin.ResultKt.throwOnFailure(object);
        String apiResponse = this.messageSource.getMessage();
        Toast.makeText(this.activity, apiResponse, 0).show();
        return Unit.INSTANCE;
    }

}
