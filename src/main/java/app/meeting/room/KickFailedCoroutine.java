/*
 * Coroutine body that shows the kick-failed toast on the RoomActivity it holds. invoke builds a
 * fresh instance through create with the given continuation and runs invokeSuspend once. The body
 * has no suspension point, so it finishes within that call.
 */
package app.meeting.room;

import android.widget.Toast;

import com.kz.meeting.ui.RoomActivity;
import com.v0ggv0.wsmsw9.R;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


public final class KickFailedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RoomActivity activity;

    public KickFailedCoroutine(RoomActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new KickFailedCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        KickFailedCoroutine coroutine = (KickFailedCoroutine) create((CoroutineScope) object, (Continuation) object2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resumed result carries a failure, it is rethrown, so the toast appears only on a
        // normal start. Duration 0 is Toast.LENGTH_SHORT.
        kotlin.ResultKt.throwOnFailure(object);
        Toast.makeText(this.activity, R.string.kick_failed, 0).show();
        return Unit.INSTANCE;
    }

}
