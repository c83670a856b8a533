/*
 * Keeps the suspended state of ChatMessageViewHolder.saveImage: the context, the label and the
 * last result are stored here between suspensions.
 */
package app.meeting.chat;

import android.content.Context;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ViewHolderContinuation extends ContinuationImpl {

    public final ChatMessageViewHolder holder;
    public Context context;
    public Object result;
    public int label;

    public ViewHolderContinuation(ChatMessageViewHolder chatMessageViewHolder, Continuation continuation) {
        super(continuation);
        this.holder = chatMessageViewHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // High bit marks the call as resumed
        this.label |= 0x80000000;
        // Resuming re-enters saveImage with the saved context and this object, which tells it
        // where to continue.
        return this.holder.saveImage(this.context, "", this);
    }
}
