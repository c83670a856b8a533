/*
 * Sends a chat image in two phases: the upload runs on the IO dispatcher, then the outcome is
 * applied on the main thread. On success, the pending local message gets the uploaded URL and the
 * SENT status, and a new IMAGE message goes out to the room. On failure, the local message is
 * marked FAILED and a toast is shown.
 */
package app.meeting.ui

import com.kz.meeting.ui.RoomActivity
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.kz.meeting.model.ChatMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.room.RtcEngineWrapper

/**
 * 发送图片消息：
 * 1. 在 IO 线程上传图片
 * 2. 回到主线程，成功时更新消息状态为 SENT，并通过房间消息广播给其他人
 * 3. 失败时更新消息状态为 FAILED 并提示
 */
suspend fun ChatDialogFragment.sendImageCoroutine(uri: Uri, msg: ChatMessage) {
    // The upload result is either a success holding a url or a failure holding a message.
    val result = withContext(Dispatchers.IO) { uploadImage(uri) }
    withContext(Dispatchers.Main) {
        when (result) {
            is LoginSuccess -> {
                Log.d(ChatDialogFragment.TAG, "uploadImageAndUpdate: url=${result.url}")
                // copy keeps the message's other fields, so the same local entry now shows the
                // remote URL.
                updateMessage(msg.copy(content = result.url, status = ChatMessage.MessageStatus.SENT))
                // A separate message is broadcast, with the local nickname as its sender.
                val imgMsg = ChatMessage(
                    sender = (requireActivity() as RoomActivity).localNickname, content = result.url,
                    type = ChatMessage.MessageType.IMAGE, timestamp = System.currentTimeMillis(), isMe = true
                )
                // When there is no room, ret is null and nothing is sent, but the log still
                // records the attempt.
                val ret = RtcEngineWrapper.room?.sendRoomMessage(imgMsg.toRtsJson())
                Log.d("RTCEngineWrapper", "sendImageMessage: ret=$ret room=${RtcEngineWrapper.room != null} url=${result.url}")
            }
            is LoginFailure -> {
                Log.w(ChatDialogFragment.TAG, "uploadImageAndUpdate: ${result.message}")
                updateMessage(msg.copy(status = ChatMessage.MessageStatus.FAILED))
                // The toast is shown only while the view binding still exists.
                binding?.let { Toast.makeText(requireContext(), result.message, Toast.LENGTH_SHORT).show() }
            }
        }
    }
}
