package app.meeting.room;

import android.content.Context;
import android.widget.Toast;

import com.kz.meeting.ui.RoomActivity;
import com.v0ggv0.wsmsw9.R;

/**
 * Shows the clear_chat_failed string as a short toast and does nothing else.
 */
public final class ClearChatFailedToast extends c5.h_2 implements i5.p_2 {
    public final RoomActivity activity;

    public ClearChatFailedToast(RoomActivity activity, a5.e_2 completion) { super(completion); this.activity = activity; }

    @Override public a5.e_2 a(Object value, a5.e_2 completion) { return new ClearChatFailedToast(activity, completion); }

    /**
     * Creates a fresh instance through a, runs its h directly, and returns Unit.
     */
    @Override public Object e(Object p1, Object p2) { ClearChatFailedToast setup = (ClearChatFailedToast) a((r5.r) p1, (a5.e_2) p2); x4.j_2 result = x4.j_2.a; setup.h(result); return result; }

    @Override public Object h(Object result) { b5.a_2 coroutineSuspended = b5.a_2.COROUTINE_SUSPENDED; m4.s0_2.v1(result); Toast.makeText((Context) activity, (int) R.string.clear_chat_failed, (int) 0).show(); return x4.j_2.a; }
}
