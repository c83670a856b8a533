/*
 * Requests a token for the room and display name and passes the response to the join dialog. On
 * any exception it clears the dialog's loading state, logs the error and shows a short toast.
 */
package app.meeting.ui

import android.util.Log
import android.widget.Toast
import app.config.ApiProvider
import camera.ConfigConverter
import com.kz.meeting.model.TokenRequest

suspend fun fetchRoomToken(roomNumber: String, displayName: String, joinDialog: JoinRoomDialog) {
  try {
    val apiService = ApiProvider.service()
    val tokenRequest = TokenRequest(roomNumber, displayName)
    val response = apiService.getRoomToken(tokenRequest)
    joinDialog.handleRoomToken(response, roomNumber, displayName)
  } catch (e: Exception) {
    joinDialog.setLoading(false)
    Log.e("JoinRoomDialog", "fetchRoomToken failed", e)
    val message = ConfigConverter.toErrorMessage("网络异常，请稍后重试", e)
    Toast.makeText(joinDialog.requireContext(), message, Toast.LENGTH_SHORT).show()
  }
}
