package app.meeting.room;

import android.content.Context;
import android.widget.Toast;

import com.kz.meeting.ui.RoomActivity;

import app.config.ApiResponse;

/**
 * Shows messageSource's message as a short toast on the activity.
 */
public final class ToastMessageCoroutine extends c5.h_2 implements i5.p_2 {
    public final RoomActivity activity;
    public final ApiResponse messageSource;

    public ToastMessageCoroutine(RoomActivity activity, ApiResponse messageSource, a5.e_2 completion) { super(completion); this.activity = activity; this.messageSource = messageSource; }

    @Override public a5.e_2 a(Object value, a5.e_2 completion) { return new ToastMessageCoroutine(activity, messageSource, completion); }

    /**
     * Builds a fresh instance through a, runs its h directly with Unit, and returns Unit.
     */
    @Override public Object e(Object p1, Object p2) { ToastMessageCoroutine setup = (ToastMessageCoroutine) a((r5.r) p1, (a5.e_2) p2); x4.j_2 result = x4.j_2.a; setup.h(result); return result; }

    @Override public Object h(Object result) { b5.a_2 coroutineSuspended = b5.a_2.COROUTINE_SUSPENDED; m4.s0_2.v1(result); String message = messageSource.getMessage(); Toast.makeText((Context) activity, (CharSequence) message, 0).show(); return x4.j_2.a; }
}
