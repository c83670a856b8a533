/*
 * Tells ListAdapter how chat messages differ: identity is plain null-safe equality of the two
 * items, and contents count as unchanged when timestamp, sender and type all match.
 */
package app.meeting.chat;

import com.kz.meeting.model.ChatMessage;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class ChatMessageDiffCallback extends DiffUtil.ItemCallback<Object> {

    @Override // DiffUtil.ItemCallback
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        return Intrinsics.areEqual(obj, obj2);
    }

    @Override // DiffUtil.ItemCallback
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        // Both items must be ChatMessage for these casts.
        ChatMessage chatMessage = (ChatMessage) obj;
        ChatMessage chatMessage2 = (ChatMessage) obj2;
        return chatMessage.getTimestamp() == chatMessage2.getTimestamp() && Intrinsics.areEqual(chatMessage.getSender(), chatMessage2.getSender()) && chatMessage.getType() == chatMessage2.getType();
    }
}
