package app.meeting.ui;

import android.content.DialogInterface;

import callbacks.Action;

/**
 * Clearing is delegated to fragment.extraListener. When it is null, confirming does nothing.
 */
public final class ClearChatListener implements DialogInterface.OnClickListener {
    public final ChatDialogFragment fragment;

    public ClearChatListener(ChatDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int state = ChatDialogFragment.INITIAL_STATE;
        ChatDialogFragment fragment = this.fragment;
        Action listener = fragment.extraListener;
        if (listener != null) {
            listener.run();
        }
    }
}
