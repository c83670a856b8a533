/*
 * Routes a view click to one of three actions picked by kind, with target and extra cast to the
 * types that kind needs. Kind 0 closes a dialog and then runs its confirm callback. Kind 1 passes
 * a tapped video cell's user to the grid adapter's click listener. Any other kind hands a chat
 * message to the chat adapter's kick listener.
 */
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
     * Any value other than 0 or 1 takes the chat message path.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    /**
     * The argument order differs from the field order: target comes first and kind second.
     */
    public DeferredClickListener(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            // The dialog is dismissed before onConfirm runs, so the callback runs with the dialog
            // already closed.
            case 0: { AlertDialog dialog = (AlertDialog) target; kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$dialog"); kotlin.jvm.functions.Function0 onConfirm = (kotlin.jvm.functions.Function0) extra; kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onConfirm, "$onConfirm"); dialog.dismiss(); onConfirm.invoke(); return; }
            // Taps on the local user's own cell are ignored.
            case 1: { MeetingUser user = (MeetingUser) target; VideoGridAdapter adapter = (VideoGridAdapter) extra; kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0"); if (!user.isLocal()) { adapter.userClickListener.invoke(user); } return; }
            default: { ChatMessageAdapter adapter = (ChatMessageAdapter) target; ChatMessage message = (ChatMessage) extra; kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0"); kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "$message"); adapter.kickListener.invoke(message); return; }
        }
    }
}
