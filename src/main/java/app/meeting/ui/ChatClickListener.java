/*
 * Handles the chat dialog's click targets, chosen by actionType: 0 dismisses the dialog, 1 sends
 * the typed text, 2 opens an image chooser, and any other value asks for confirmation before
 * clearing the chat. The send path builds a ChatMessage, passes its RTS JSON to the room held by
 * RtcEngineWrapper, shows the message locally and then clears the input.
 */
package app.meeting.ui;

import android.content.Intent;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import app.room.RtcEngineWrapper;
import app.state.DialogBuilder;
import app.state.DialogParams;

import com.kz.meeting.model.ChatMessage;
import com.kz.meeting.ui.RoomActivity;
import com.v0ggv0.wsmsw9.R;
import com.ss.bytertc.engine.RTSRoom;

import databinding.ChatDialogBinding;

import androidx.fragment.app.DialogFragment;

import kotlin.text.StringsKt;

public final class ChatClickListener implements View.OnClickListener {
    public final int actionType;
    public final ChatDialogFragment fragment;

    public ChatClickListener(ChatDialogFragment fragment, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int actionType = this.actionType;
        Long noResult = null;
        switch (actionType) {
            case 0: {
                DialogFragment dialog = this.fragment;
                dialog.dismiss();
                return;
            }
            case 1: {
                ChatDialogFragment fragment = this.fragment;
                ChatDialogBinding binding = fragment.binding;
                EditText input;
                Editable text;
                String raw;
                String trimmed;
                // A missing binding, input view or text ends as null and then as an empty string,
                // so a destroyed view or blank input sends nothing. Trimming sends "  hi " as "hi"
                // and drops "   ".
                if (binding != null && (input = binding.etChatInput) != null && (text = input.getText()) != null
                        && (raw = text.toString()) != null) {
                    trimmed = StringsKt.trim(raw).toString();
                } else {
                    trimmed = null;
                }

                String content = trimmed == null ? "" : trimmed;
                if (content.length() != 0) {
                    Log.d("ChatDialog", "sendText: text=" + content);
                    RtcEngineWrapper wrapper = RtcEngineWrapper.INSTANCE;
                    // The host activity must be a RoomActivity, since the sender name is read from
                    // its localNickname. The message gets the current time and is marked SENT
                    // before any send is tried.
                    ChatMessage message = new ChatMessage(((RoomActivity) fragment.requireActivity()).localNickname, content, ChatMessage.MessageType.TEXT,
                            System.currentTimeMillis(), true, ChatMessage.MessageStatus.SENT, null);
                    String json = message.toRtsJson();
                    RTSRoom room = RtcEngineWrapper.room;
                    // Without a room nothing is sent and ret is logged as null. The message is
                    // still added to the local list and the input is still cleared.
                    Long ret = room != null ? Long.valueOf(room.sendRoomMessage(json)) : noResult;
                    boolean hasRoom = RtcEngineWrapper.room != null;
                    Log.d("RTCEngineWrapper", "sendTextMessage: ret=" + ret + " room=" + hasRoom + " json=" + json);
                    fragment.addMessage(message, true);
                    ChatDialogBinding currentBinding = fragment.binding;
                    if (currentBinding != null) {
                        EditText messageInput = currentBinding.etChatInput;
                        if (messageInput != null) {
                            Editable inputText = messageInput.getText();
                            if (inputText != null) {
                                inputText.clear();
                            }
                        }
                    }
                }
                return;
            }
            case 2: {
                ChatDialogFragment fragment = this.fragment;
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                intent.addCategory("android.intent.category.OPENABLE");
                fragment.imagePickerLauncher.launch(Intent.createChooser(intent, "\u9009\u62e9\u56fe\u7247"));
                return;
            }
            default: {
                ChatDialogFragment fragment = this.fragment;
                DialogBuilder builder = new DialogBuilder(fragment.requireContext());
                DialogParams titleParams = (DialogParams) builder.params;
                titleParams.title = titleParams.context.getText(R.string.clear_chat_records);
                DialogParams messageParams = (DialogParams) builder.params;
                messageParams.message = messageParams.context.getText(R.string.confirm_clear_chat);
                // Confirming runs ClearChatListener. The cancel button gets no listener of its
                // own.
                ClearChatListener clearListener = new ClearChatListener(fragment);
                DialogParams positiveParams = (DialogParams) builder.params;
                positiveParams.positiveButtonText = positiveParams.context.getText(R.string.btn_clear);
                positiveParams.positiveButtonListener = clearListener;
                DialogParams negativeParams = (DialogParams) builder.params;
                negativeParams.negativeButtonText = negativeParams.context.getText(R.string.btn_cancel);
                negativeParams.negativeButtonListener = null;
                builder.create().show();
                return;
            }
        }
    }
}
