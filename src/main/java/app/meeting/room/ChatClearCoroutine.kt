/*
 * Runs the host's chat clear as a coroutine body that invoke starts in the given continuation. An
 * exception from the server call is logged and shows ClearChatFailedToast on the main dispatcher.
 * A nonzero reply code hands the reply to ToastMessageCoroutine. Only a successful reply builds
 * the JSON chat_clear message, sends it through the RTC room if there is one, and runs the same
 * message through RoomEventRunnable kind 2 on the main thread, so the host's own list clears too.
 */
package app.meeting.room

import android.util.Log
import app.config.ApiProvider
import app.config.ApiResponse
import app.room.RtcEngineWrapper
import com.kz.meeting.model.ChatClearRequest
import com.kz.meeting.model.ChatMessage
import com.kz.meeting.ui.RoomActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The host clears the room's chat: the server clears it, then every user in the room, the host
 * included, gets the chat_clear message. A refusal shows the server's message, a failure
 * ClearChatFailedToast.
 */
class ChatClearCoroutine(
    private val adminToken: String,
    private val roomId: String,
    private val activity: RoomActivity,
    completion: Continuation<*>?
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { clear() }.startCoroutineUninterceptedOrReturn(completion)

    @Suppress("UNCHECKED_CAST")
    private suspend fun clear() {
        val resp: ApiResponse<Any> = try {
            ApiProvider.service().clearChat(adminToken, ChatClearRequest(roomId))
        } catch (e: Exception) {
            Log.e("RoomActivity", "clearChat failed", e)
            withContext(Dispatchers.Main, ClearChatFailedToast(activity, null) as suspend CoroutineScope.() -> Unit)
            return
        }
        if (!resp.isSuccess) {
            withContext(Dispatchers.Main, ToastMessageCoroutine(activity, resp, null) as suspend CoroutineScope.() -> Unit)
            return
        }
        val message = JSONObject().put(ChatMessage.MessageType.KEY_TYPE, ChatMessage.MessageType.VALUE_CHAT_CLEAR).toString()
        // The safe call skips the broadcast when no room exists, yet the local clear below still
        // runs.
        RtcEngineWrapper.room?.sendRoomMessage(message)
        withContext(Dispatchers.Main) { RoomEventRunnable(activity, message, 2).run() }
    }
}
