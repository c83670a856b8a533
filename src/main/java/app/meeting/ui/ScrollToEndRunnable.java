/*
 * Scrolls the chat list to its last message when run; all three actionType branches do exactly the
 * same thing.
 */
package app.meeting.ui;

import androidx.recyclerview.widget.RecyclerView;

import databinding.ChatDialogBinding;

public final class ScrollToEndRunnable implements Runnable {
    public final int actionType;
    public final ChatDialogFragment fragment;

    public ScrollToEndRunnable(ChatDialogFragment fragment, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int actionType = this.actionType;
        ChatDialogFragment fragment = this.fragment;
        switch (actionType) {
            case 0: {
                // binding is read when the runnable runs, not when it is posted, so a view
                // destroyed in between is skipped rather than touched.
                ChatDialogBinding binding = fragment.binding;
                if (binding != null) {
                    RecyclerView list = binding.rvMessages;
                    if (list != null) {
                        // Targets index size - 1, the last message. With 5 messages that is
                        // position 4; with none it is -1.
                        list.scrollToPosition(fragment.messages.size() - 1);
                    }
                }
                return;
            }
            case 1: {
                ChatDialogBinding binding = fragment.binding;
                if (binding != null) {
                    RecyclerView list = binding.rvMessages;
                    if (list != null) {
                        list.scrollToPosition(fragment.messages.size() - 1);
                    }
                }
                return;
            }
            default: {
                ChatDialogBinding binding = fragment.binding;
                if (binding != null) {
                    RecyclerView list = binding.rvMessages;
                    if (list != null) {
                        list.scrollToPosition(fragment.messages.size() - 1);
                    }
                }
                return;
            }
        }
    }
}
