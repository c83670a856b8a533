package app.meeting.room;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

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
            case 0: { AlertDialog onConfirm0 = (AlertDialog) target; kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onConfirm0, "$dialog"); kotlin.jvm.functions.Function0 onConfirm1 = (kotlin.jvm.functions.Function0) extra; kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onConfirm1, "$onConfirm"); onConfirm0.dismiss(); onConfirm1.invoke(); return; }
            // Taps on the local user's cell are ignored.
            case 1: { MeetingUser user0 = (MeetingUser) target; VideoGridAdapter video0 = (VideoGridAdapter) extra; kotlin.jvm.internal.Intrinsics.checkNotNullParameter(video0, "this$0"); if (!user0.isLocal()) { video0.userClickListener.invoke(user0); } return; }
            default: { ChatMessageAdapter chat0 = (ChatMessageAdapter) target; ChatMessage message0 = (ChatMessage) extra; kotlin.jvm.internal.Intrinsics.checkNotNullParameter(chat0, "this$0"); kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message0, "$message"); chat0.kickListener.invoke(message0); return; }
        }
    }
}
