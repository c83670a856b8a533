package app.meeting.chat;

import android.content.Context;
import android.view.View;


import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import kotlin.jvm.internal.Intrinsics;




/**
 * Starts saving the full-screen image on a long press.
 */
public final class ImageLongClickListener implements View.OnLongClickListener {
    public final Context context;
    public final ChatMessageViewHolder holder;
    public final CoroutineScope imageScope;
    public final String url;

    public ImageLongClickListener(ChatMessageViewHolder chatMessageViewHolder, CoroutineScope closeableCoroutineScope, Context context, String str) {
        this.holder = chatMessageViewHolder;
        this.imageScope = closeableCoroutineScope;
        this.context = context;
        this.url = str;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ChatMessageViewHolder holder = this.holder;
        Context context = this.context;
        String url = this.url;
        View itemView = holder.itemView;
        // Look for the nearest lifecycle owner above the item view
        // The result is null when the walk finds no owner.
        LifecycleOwner owner = ViewTreeLifecycleOwner.get(itemView);
        // Prefer the owner's lifecycle scope, else fall back to the dialog's image scope
        BuildersKt.launch(owner != null ? LifecycleOwnerKt.getLifecycleScope(owner) : this.imageScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveImageSuspend(holder, context, url));
        // Returning true consumes the long press, so the image does not also receive a click.
        return true;
    }
}
