/*
 * Runs the host login as one suspend flow that drives the dialog's UI as it goes: it logs in for a
 * token, creates a room with that token, then hands the room ID to fetchRoomToken on the dialog. A
 * create reply with code 1005 stops the flow and opens the room-exists dialog instead of joining.
 * The step variable records which request is running, so one catch block can tell an expired token
 * from other errors. AdminLoginCoroutine wraps the same flow as a callable coroutine block.
 */
package app.meeting.ui

import android.util.Log
import app.config.ApiProvider
import camera.ConfigConverter
import com.kz.meeting.model.HostLoginRequest
import com.kz.meeting.model.RoomCreateRequest
import com.v0ggv0.wsmsw9.R
import java.net.HttpURLConnection
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import retrofit2.HttpException

/**
 * 管理员登录主流程协程。
 * - hostLogin(HostLoginRequest) → token
 * - createRoom(auth, RoomCreateRequest) → 1005 表示房间已存在，弹窗提示
 *   否则 roomId 取出来
 * - 调 fetchRoomToken 拿 RTC Token 并进房
 */
suspend fun AdminLoginDialog.adminLoginCoroutine(account: String) {
    // Set to "create" only once login has succeeded, so a failure during login keeps the value
    // "login".
    var step = "login"
    try {
        val loginResp = ApiProvider.service().hostLogin(HostLoginRequest(username = account))
        Log.d(AdminLoginDialog.TAG, "hostLogin resp: code=${loginResp.code} msg=${loginResp.message}")
        val loginData = loginResp.data
        val token = loginData?.token
        // A reply with no usable token is treated like a failed reply: the server's message is
        // shown, or the host-not-found string if it has none.
        if (!loginResp.isSuccess || token.isNullOrBlank()) {
            val message = loginResp.message ?: getString(R.string.error_host_not_found)
            showToast(message)
            return
        }

        // For a token "abc" the header becomes "Bearer abc"; it is also passed on for joining the
        // room.
        val auth = "Bearer $token"
        step = "create"
        // Disables the button and shows the creating label while the second request runs.
        setLoginButtonState(R.string.loading_creating, true)

        val createResp = ApiProvider.service().createRoom(auth, RoomCreateRequest(topic = "会议"))
        Log.d(AdminLoginDialog.TAG, "createRoom resp: code=${createResp.code} msg=${createResp.message}")

        // Checked before isSuccess, because 1005 marks an existing room whose ID still comes back
        // in data.
        if (createResp.code == 1005) {
            val roomId = createResp.data?.roomId
            if (roomId.isNullOrBlank()) {
                showToast(createResp.message ?: getString(R.string.error_network))
                return
            }
            // The button is reset here so the user can act on the room-exists dialog; no token is
            // fetched on this path.
            setLoginButtonState(R.string.btn_login, false)
            showRoomExistsDialog(auth, roomId)
            return
        }

        val roomId = createResp.data?.roomId
        if (!createResp.isSuccess || roomId.isNullOrBlank()) {
            showToast(createResp.message ?: getString(R.string.error_network))
            return
        }

        fetchRoomToken(auth, roomId)
    } catch (e: CancellationException) {
        // Closing the sheet cancels the flow; that is no failure to report.
        throw e
    } catch (e: Exception) {
        Log.e(AdminLoginDialog.TAG, "login/createRoom failed", e)
        // A 401 counts as expired auth only while creating; a 401 during login gets the generic
        // network message.
        val message = if (step == "create" && e is HttpException && e.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            getString(R.string.error_auth_expired)
        } else {
            ConfigConverter.toErrorMessage("网络异常，请稍后重试", e)
        }
        showToast(message)
    } finally {
        // Runs on every exit, including early returns and cancellation, so the button never stays
        // disabled.
        setLoginButtonState(R.string.btn_login, false)
    }
}

/** The login flow as the coroutine block that LoginClickListener launches. */
class AdminLoginCoroutine(
    private val account: String,
    private val dialog: AdminLoginDialog,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    /**
     * Starts the flow on completion with no dispatcher hop, returning either the suspension marker
     * or the finished result.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { dialog.adminLoginCoroutine(account) }.startCoroutineUninterceptedOrReturn(completion)
}
