/*
 * Robolectric tests of the room chat, run against a local meeting server with a second room member
 * (Peer) that records the broadcasts it receives. setUp starts the server, resets the media stub
 * and enters a fresh room as host under a unique name. It then waits for the peer to join, so
 * every test begins with two users and an empty history. Helpers open the chat through its button,
 * build peer text messages and return a generated JPEG through the picker. The tests cover text
 * sending, unread badge and history limits, image upload, the full-screen viewer and clearing.
 */
package com.kz.meeting.ui;

import static com.kz.meeting.ui.MeetingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.meeting.chat.ChatMessageAdapter;
import app.room.RtcEngineWrapper;
import app.meeting.ui.ChatDialogFragment;

import com.kz.meeting.model.ChatMessage;
import com.kz.meeting.ui.MeetingTestSupport.Peer;
import com.ss.bytertc.engine.StubMediaServer;
import com.v0ggv0.wsmsw9.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

import meetingserver.MeetingServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {
    private MeetingServer server;
    private RoomActivity room;
    private Peer peer;

    @Before
    public void setUp() throws Exception {
        // The returned server lets tests count uploads and clears and force failures.
        server = MeetingTestSupport.server();
        StubMediaServer.reset();
        MainActivity main = MeetingTestSupport.startMain();
        // A nanoTime suffix gives each test's room a distinct name.
        room = MeetingTestSupport.enterAsHost(main, "chat-host-" + System.nanoTime()).get();
        peer = new Peer(room.roomId, "peer1");
        // Waits until the host's user list holds both the host and the peer.
        waitUntil(() -> room.userList.size() == 2);
    }

    @After
    public void tearDown() {
        RtcEngineWrapper.reset();
    }

    private ChatDialogFragment openChat() throws InterruptedException {
        // The click only queues the fragment transaction. Executing pending transactions shows the
        // dialog now, and the wait covers its binding being created.
        room.binding.btnChat.performClick();
        room.getSupportFragmentManager().executePendingTransactions();
        waitUntil(() -> room.chatDialog != null && room.chatDialog.binding != null);
        return room.chatDialog;
    }

    /**
     * System.nanoTime is passed as the fourth argument, so successive messages get different
     * values.
     */
    private static String text(String sender, String content) {
        return new ChatMessage(sender, content, ChatMessage.MessageType.TEXT, System.nanoTime(), false,
                ChatMessage.MessageStatus.SENT, null).toRtsJson();
    }

    /**
     * Expects at least one message; an empty list throws IndexOutOfBoundsException.
     */
    private ChatMessage last(ChatDialogFragment chat) {
        return chat.messages.get(chat.messages.size() - 1);
    }

    @Test
    public void textIsTrimmedShownSentAndClearedBlankSendsNothing() throws Exception {
        ChatDialogFragment chat = openChat();
        EditText input = chat.binding.etChatInput;
        // The surrounding spaces check that sending trims the text.
        input.setText("  你好  ");
        chat.binding.btnSendMessage.performClick();
        assertEquals("你好", last(chat).getContent());
        assertTrue(last(chat).isMe());
        assertEquals("", input.getText().toString());
        waitUntil(() -> !peer.messages.isEmpty());
        // Parses the peer's most recent message to check its type, text and nickname.
        JSONObject sent = new JSONObject(peer.messages.get(peer.messages.size() - 1));
        assertEquals("text", sent.getString("type"));
        assertEquals("你好", sent.getString("text"));
        assertEquals("主持人", sent.getString("nickname"));

        int count = chat.messages.size();
        int received = peer.messages.size();
        // Input of only spaces must add no message, either locally or at the peer.
        input.setText("   ");
        chat.binding.btnSendMessage.performClick();
        waitUntil(() -> true);
        assertEquals(count, chat.messages.size());
        assertEquals(received, peer.messages.size());
        // History holds just the one trimmed message; the blank send added nothing.
        assertEquals(1, room.chatHistory.size());
    }

    @Test
    public void unreadBadgeCountsWhileClosedAndHistoryReturnsOnReopen() throws Exception {
        // Three peer messages arrive while the chat is closed, so the badge should read 3.
        for (int i = 0; i < 3; i++) peer.room.sendRoomMessage(text("小王", "m" + i));
        waitUntil(() -> room.chatHistory.size() == 3);
        assertEquals("3", room.binding.unreadBadge.getText().toString());
        assertEquals(View.VISIBLE, room.binding.unreadBadge.getVisibility());

        ChatDialogFragment chat = openChat();
        // Opening the chat hides the badge and shows the stored history.
        assertEquals(View.GONE, room.binding.unreadBadge.getVisibility());
        assertEquals(3, chat.messages.size());
        assertEquals("小王", chat.messages.get(0).getSender());
        // A message that arrives while the chat is open goes into the dialog, and the badge stays
        // hidden.
        peer.room.sendRoomMessage(text("小王", "open"));
        waitUntil(() -> chat.messages.size() == 4);
        assertEquals(View.GONE, room.binding.unreadBadge.getVisibility());

        chat.dismiss();
        waitUntil(() -> true);
        ChatDialogFragment again = openChat();
        // An identity comparison: reopening builds a new dialog that still shows all four
        // messages.
        assertTrue(again != chat);
        assertEquals(4, again.messages.size());
    }

    @Test
    public void badgeCapsAt99PlusAndHistoryAt500() throws Exception {
        // Sends 501 messages, one more than history keeps. The oldest, m0, is dropped, so m1 comes
        // first. The badge text caps at 99+ while unreadCount still reaches 501.
        for (int i = 0; i < 501; i++) peer.room.sendRoomMessage(text("小王", "m" + i));
        waitUntil(() -> room.unreadCount == 501);
        assertEquals("99+", room.binding.unreadBadge.getText().toString());
        assertEquals(500, room.chatHistory.size());
        assertEquals("m1", room.chatHistory.get(0).getContent());
    }

    /** Picks the image through the chat's picker as the system would return it. */
    private ChatDialogFragment pick(File image) throws Exception {
        ChatDialogFragment chat = openChat();
        chat.binding.btnSendImage.performClick();
        // Takes the chooser intent the click started and answers it as a picker would, with
        // RESULT_OK and a file URI.
        Intent chooser = Shadows.shadowOf(room).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(room).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        return chat;
    }

    private File jpeg(int width, int height, int orientation) throws Exception {
        // The file name depends only on width, so two images of the same width share one file.
        File file = new File(room.getCacheDir(), "pick_" + width + ".jpg");
        // A blank bitmap is saved as JPEG at quality 80, then the EXIF orientation tag is written
        // into the saved file.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    @Test
    public void pickedImageIsSampledTurnedUprightUploadedAndBroadcast() throws Exception {
        int uploads = server.uploadedCount();
        // The source is 4000x3000 with a 90-degree EXIF rotation. The expected upload is 750x1000:
        // sampled by 4 to 1000x750, then turned upright.
        ChatDialogFragment chat = pick(jpeg(4000, 3000, ExifInterface.ORIENTATION_ROTATE_90));
        // The message appears at once as SENDING, with a local file: URI, before the upload
        // finishes.
        assertEquals(ChatMessage.MessageStatus.SENDING, last(chat).getStatus());
        assertTrue(last(chat).getLocalUri().startsWith("file:"));
        waitUntil(() -> last(chat).getStatus() == ChatMessage.MessageStatus.SENT);
        String url = last(chat).getContent();
        // Once the message is SENT, its content is the server's upload URL; the assert message
        // shows that URL on failure.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/uploads/"));
        assertEquals(uploads + 1, server.uploadedCount());
        // Downloads the uploaded file to check its final size.
        try (InputStream in = new URL(url).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals(750, uploaded.getWidth());
            assertEquals(1000, uploaded.getHeight());
        }
        waitUntil(() -> !peer.messages.isEmpty());
        JSONObject sent = new JSONObject(peer.messages.get(peer.messages.size() - 1));
        assertEquals("image", sent.getString("type"));
        assertEquals(url, sent.getString("url"));
    }

    @Test
    public void failedUploadMarksTheImageFailedWithTheReason() throws Exception {
        // The server fails the next request with status 500, so this upload fails.
        server.failNext(500);
        ChatDialogFragment chat = pick(jpeg(64, 48, ExifInterface.ORIENTATION_NORMAL));
        waitUntil(() -> last(chat).getStatus() == ChatMessage.MessageStatus.FAILED);
        // The toast text includes the HTTP status of the failure.
        assertEquals("图片上传失败（HTTP 500）", ShadowToast.getTextOfLatestToast());
        // No image message is broadcast after a failed upload.
        assertFalse(peer.messages.toString().contains("\"image\""));

        // The failed row's holder, bound again to an image still sending, keeps no retry click.
        ChatMessageAdapter adapter = new ChatMessageAdapter(m -> kotlin.Unit.INSTANCE);
        // A separate adapter reuses one holder across two binds. This checks that the retry click
        // is removed on rebind rather than left over from the first bind.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(chat.binding.rvMessages, 0);
        adapter.submitList(Collections.singletonList(last(chat)));
        adapter.onBindViewHolder(holder, 0);
        View container = holder.itemView.findViewById(R.id.fl_image_container);
        assertTrue(container.hasOnClickListeners());
        // The list is cleared before a message that is still SENDING is bound to the same holder.
        adapter.submitList(null);
        adapter.submitList(Collections.singletonList(new ChatMessage("主持人", "", ChatMessage.MessageType.IMAGE,
                1L, true, ChatMessage.MessageStatus.SENDING, "file:///sending.jpg")));
        adapter.onBindViewHolder(holder, 0);
        assertFalse(container.hasOnClickListeners());
    }

    @Test
    public void sentImageOpensFullScreenAndALongPressSavesIt() throws Exception {
        ChatDialogFragment chat = pick(jpeg(64, 48, ExifInterface.ORIENTATION_NORMAL));
        waitUntil(() -> last(chat).getStatus() == ChatMessage.MessageStatus.SENT);
        RecyclerView list = chat.binding.rvMessages;
        // Measures and lays out the list at 720x1200 so its rows are created and the last holder
        // can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        waitUntil(() -> list.findViewHolderForAdapterPosition(chat.messages.size() - 1) != null);
        View row = list.findViewHolderForAdapterPosition(chat.messages.size() - 1).itemView;
        row.findViewById(R.id.iv_image).performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        // The viewer's image is the first child of the first child of the dialog's content view; a
        // change in that layout breaks this path.
        ImageView fullImage = (ImageView) ((ViewGroup) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        waitUntil(() -> fullImage.getDrawable() != null);
        fullImage.performLongClick();
        // Matches the save toast on part of its text before checking the whole message.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("保存"));
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        // Tapping the image closes the viewer.
        fullImage.performClick();
        assertFalse(full.isShowing());
    }

    @Test
    public void hostClearsEveryonesChatAndARefusalOrFailureSaysSo() throws Exception {
        peer.room.sendRoomMessage(text("小王", "before"));
        waitUntil(() -> room.chatHistory.size() == 1);
        ChatDialogFragment chat = openChat();
        assertEquals(View.VISIBLE, chat.binding.btnClearChat.getVisibility());
        chat.binding.btnClearChat.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clearing happens only after the positive button of the confirmation dialog is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the room's history and the open dialog's messages are emptied.
        waitUntil(() -> room.chatHistory.isEmpty() && chat.messages.isEmpty());
        assertEquals(1, server.clearCount(room.roomId));
        assertEquals("聊天记录已被主持人清空", ShadowToast.getTextOfLatestToast());
        // The peer receives the chat_clear broadcast.
        waitUntil(() -> peer.messages.contains("{\"type\":\"chat_clear\"}"));

        // Second attempt: the server fails with 500, which should give the failure toast.
        server.failNext(500);
        chat.binding.btnClearChat.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "清空聊天记录失败".equals(ShadowToast.getTextOfLatestToast()));

        // Closes the room through the API with the admin token, so the next clear is refused.
        MeetingTestSupport.call((scope, c) -> app.config.ApiProvider.service().closeRoom(room.adminToken,
                new com.kz.meeting.model.RoomCloseRequest(room.roomId), (kotlin.coroutines.Continuation) c));
        chat.binding.btnClearChat.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A refusal has its own toast text, separate from the failure toast.
        waitUntil(() -> "房间不存在或无权操作".equals(ShadowToast.getTextOfLatestToast()));
        // The count stays at 1, so neither the failed nor the refused clear was recorded.
        assertEquals(1, server.clearCount(room.roomId));
    }
}
