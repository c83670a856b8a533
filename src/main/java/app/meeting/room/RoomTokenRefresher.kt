/*
 * Asks the API for a fresh token for this activity's room and local user and passes it to the RTC
 * room on success. Failures are only logged, so callers get no result or error back.
 */
package app.meeting.room

import app.config.ApiProvider
import app.room.RtcEngineWrapper
import com.kz.meeting.model.TokenRefreshRequest
import com.kz.meeting.ui.RoomActivity

class RoomTokenRefresher(private val activity: RoomActivity) {
    suspend fun refresh() {
        try {
            val api = ApiProvider.service()
            val body = TokenRefreshRequest(activity.roomId, activity.localUid)
            val resp = api.refreshToken(body)
            // Both the success flag and a non-null payload are needed. A success with null data
            // goes to the error branch and logs resp.message.
            if (resp.isSuccess && resp.data != null) {
                val newToken = resp.data!!.token
                // The safe call skips the update when no room is set.
                RtcEngineWrapper.room?.updateToken(newToken)
                android.util.Log.d("RTCEngineWrapper", "updateToken: Token 已更新")
                android.util.Log.i("RoomActivity", "Token 续期成功")
            } else {
                android.util.Log.e("RoomActivity", "Token 续期失败: " + resp.message)
            }
        } catch (e: Exception) {
            // Exceptions from the request or the token update are caught and logged here, not
            // passed to the caller.
            android.util.Log.e("RoomActivity", "Token 续期异常", e)
        }
    }
}
