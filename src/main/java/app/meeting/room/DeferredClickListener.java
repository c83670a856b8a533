package app.meeting.room;

import android.view.View;

import com.kz.meeting.model.ChatMessage;
import com.kz.meeting.model.MeetingUser;

import app.meeting.chat.ChatMessageAdapter;

/**
 * Click listener whose action is chosen by kind: dialog confirm, video cell tap, chat message action.
 */
public final class DeferredClickListener implements View.OnClickListener {
    /**
     * The types of target and extra depend on kind; a mismatched pair throws ClassCastException in
     * onClick.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    public DeferredClickListener(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            // The dialog is dismissed before the confirm action runs.
            case 0: { f.l0_2 onConfirm0 = (f.k_2) target; c5.f_2.e0(onConfirm0, "$dialog"); i5.a_2 onConfirm1 = (i5.a_2) extra; c5.f_2.e0(onConfirm1, "$onConfirm"); onConfirm0.dismiss(); onConfirm1.a(); return; }
            // Taps on the local user's cell are ignored.
            case 1: { MeetingUser user0 = (MeetingUser) target; VideoGridAdapter video0 = (VideoGridAdapter) extra; c5.f_2.e0(video0, "this$0"); if (!user0.isLocal()) { video0.userClickListener.d(user0); } return; }
            default: { ChatMessageAdapter chat0 = (ChatMessageAdapter) target; ChatMessage message0 = (ChatMessage) extra; c5.f_2.e0(chat0, "this$0"); c5.f_2.e0(message0, "$message"); chat0.kickListener.d(message0); return; }
        }
    }
}
