/*
 * Runs the host's kick as a coroutine body that invoke starts. kick posts the room id and the
 * user's uid with the admin token and treats a thrown exception like a refused reply. Only the
 * failure path touches the UI, switching to the main dispatcher for KickFailedCoroutine; a
 * successful kick shows nothing here.
 */
package app.meeting.room

import android.util.Log
import app.config.ApiProvider
import com.kz.meeting.model.KickUserRequest
import com.kz.meeting.model.MeetingUser
import com.kz.meeting.ui.RoomActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The host's kick: the server removes the user from the room. A refused or failed kick shows the
 * kick-failed toast (KickFailedCoroutine).
 */
class KickUserCoroutine(
    private val adminToken: String,
    private val roomId: String,
    private val user: MeetingUser,
    private val activity: RoomActivity,
    completion: Continuation<*>?
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { kick() }.startCoroutineUninterceptedOrReturn(completion)

    @Suppress("UNCHECKED_CAST")
    private suspend fun kick() {
        // Any nonzero reply code or any exception makes this false.
        val kicked = try {
            ApiProvider.service().kickUser(adminToken, KickUserRequest(roomId, user.uid)).isSuccess
        } catch (e: Exception) {
            Log.e("RoomActivity", "kickUser failed", e)
            false
        }
        if (!kicked) {
            withContext(Dispatchers.Main, KickFailedCoroutine(activity, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
