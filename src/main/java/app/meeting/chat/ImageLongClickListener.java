package app.meeting.chat;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.r0_2;
import androidx.lifecycle.w_2;

import async.LaunchScope;

import runtime.IntrinsicsKt;

import scope.CloseableCoroutineScope;

import sequence.MappedSequence;
import sequence.SequenceIterator;
import sequence.SequenceWrapper;

import views.ViewTreeNavigator;

/**
 * Starts saving the full-screen image on a long press.
 */
public final class ImageLongClickListener implements View.OnLongClickListener {
    public final Context context;
    public final ChatMessageViewHolder holder;
    public final LaunchScope imageScope;
    public final String url;

    public ImageLongClickListener(ChatMessageViewHolder chatMessageViewHolder, CloseableCoroutineScope closeableCoroutineScope, Context context, String str) {
        this.holder = chatMessageViewHolder;
        this.imageScope = closeableCoroutineScope;
        this.context = context;
        this.url = str;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ChatMessageViewHolder holder = this.holder;
        LaunchScope imageScope = this.imageScope;
        Context context = this.context;
        String url = this.url;
        View itemView = holder.itemView;
        // Look for the nearest lifecycle owner above the item view
        MappedSequence mappedSequence = new MappedSequence(new r0_2(2, itemView), ViewTreeNavigator.ownerFilter);
        MappedSequence mappedSequence2 = new MappedSequence(mappedSequence, ViewTreeNavigator.parentMapper);
        SequenceIterator sequenceIterator = new SequenceIterator(new SequenceWrapper(mappedSequence2));
        // Only the first match is taken. The result is null when the walk finds no owner.
        w_2 owner = (w_2) (!sequenceIterator.hasNext() ? null : sequenceIterator.next());
        // Prefer the owner's lifecycle scope, else fall back to the dialog's image scope
        IntrinsicsKt.launch(owner != null ? IntrinsicsKt.getLifecycleScope(owner) : imageScope, null, new SaveImageSuspend(holder, context, url, null), 3);
        // Returning true consumes the long press, so the image does not also receive a click.
        return true;
    }
}
