package app.meeting.chat;

import com.kz.meeting.model.ChatMessage;

import diff.ItemDiffCallback;

import runtime.IntrinsicsKt;

public final class ChatMessageDiffCallback extends ItemDiffCallback {

    @Override // diff.ItemDiffCallback
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        return IntrinsicsKt.areEqual(obj, obj2);
    }

    @Override // diff.ItemDiffCallback
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        ChatMessage chatMessage = (ChatMessage) obj;
        ChatMessage chatMessage2 = (ChatMessage) obj2;
        return chatMessage.getTimestamp() == chatMessage2.getTimestamp() && IntrinsicsKt.areEqual(chatMessage.getSender(), chatMessage2.getSender()) && chatMessage.getType() == chatMessage2.getType();
    }
}
