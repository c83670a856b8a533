/*
 * Closes an old room and, if that succeeds, creates a replacement room named 会议 and passes its id
 * to the dialog's fetchRoomToken. A failure at any step becomes a toast instead. The
 * scope-and-continuation invoke runs the suspend invoke as a coroutine body. Cancellation is
 * rethrown untouched. The finally block resets the login button whatever the outcome, cancellation
 * included.
 */
package app.meeting.ui

import android.util.Log
import app.config.ApiProvider
import app.config.ApiResponse
import camera.ConfigConverter
import com.kz.meeting.model.RoomCloseRequest
import com.kz.meeting.model.RoomCreateRequest
import com.kz.meeting.model.RoomIdResponse
import com.v0ggv0.wsmsw9.R
import java.net.HttpURLConnection
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import retrofit2.HttpException

/**
 * 关闭旧房间后重新创建房间：成功则进入新房间，否则提示错误；结束时恢复登录按钮状态。
 */
internal class CloseAndCreateRoom(
    private val dialog: AdminLoginDialog,
    private val token: String,
    private val oldRoomId: String,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { this() }.startCoroutineUninterceptedOrReturn(completion)

    suspend operator fun invoke() {
        try {
            val apiService = ApiProvider.service()
            // Both calls use the same token, and the create call runs only after the close
            // response reports success.
            val closeResp = apiService.closeRoom(token, RoomCloseRequest(oldRoomId))
            Log.d("AdminLoginDialog", "closeRoom resp: code=${closeResp.code} msg=${closeResp.message}")
            if (closeResp.isSuccess) {
                val createResp = apiService.createRoom(token, RoomCreateRequest("会议"))
                handleCreated(createResp)
            } else {
                dialog.showToast("关闭旧房间失败：" + (closeResp.message ?: "未知错误"))
            }
        } catch (e: CancellationException) {
            // Closing the sheet cancels the flow; that is no failure to report.
            throw e
        } catch (e: Exception) {
            Log.e("AdminLoginDialog", "closeAndCreate failed", e)
            // An HttpException whose code is 401 gets the auth-expired message; other failures get generic
            // network text.
            val msg = if (e is HttpException && e.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                dialog.getString(R.string.error_auth_expired)
            } else {
                ConfigConverter.toErrorMessage("网络异常，请稍后重试", e)
            }
            dialog.showToast(msg)
        } finally {
            dialog.setLoginButtonState(R.string.btn_login, false)
        }
    }

    /**
     * Proceeds only when the create response succeeded and carries a non-blank room id. A blank id
     * such as "  " counts as a failure. It is shown with the response message, or with the generic
     * network error when that message is null.
     */
    private suspend fun handleCreated(createResp: ApiResponse<RoomIdResponse>) {
        Log.d("AdminLoginDialog", "createRoom(重试) resp: code=${createResp.code} msg=${createResp.message}")
        val roomId = createResp.data?.roomId
        if (createResp.isSuccess && roomId != null && !roomId.isBlank()) {
            dialog.fetchRoomToken(token, roomId)
        } else {
            dialog.showToast(createResp.message ?: dialog.getString(R.string.error_network))
        }
    }
}
