/*
 * Resume state for ChatDialogFragment.uploadImage. invokeSuspend stores the value it is resumed
 * with, sets the top bit of label, and calls uploadImage again with a file Uri built from the
 * saved file and this object.
 */
package app.meeting.ui;

import kotlin.coroutines.Continuation;

import java.io.File;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendFileContinuation extends ContinuationImpl {
    public File file;
    public Object result;
    public int label;
    public final ChatDialogFragment owner;

    public SendFileContinuation(ChatDialogFragment owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.uploadImage(android.net.Uri.fromFile(this.file), this);
    }
}
