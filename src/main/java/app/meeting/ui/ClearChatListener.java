/*
 * Positive-button handler for the clear-chat confirmation dialog; it ignores the dialog and the
 * button index.
 */
package app.meeting.ui;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

/**
 * Clearing is delegated to fragment.clearChatListener. When it is null, confirming does nothing.
 */
public final class ClearChatListener implements DialogInterface.OnClickListener {
    public final ChatDialogFragment fragment;

    public ClearChatListener(ChatDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ChatDialogFragment fragment = this.fragment;
        // Read at click time, so a listener set on the fragment after the dialog opened is still
        // used.
        Function0 listener = fragment.clearChatListener;
        if (listener != null) {
            listener.invoke();
        }
    }
}
