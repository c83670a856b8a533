/*
 * A bottom sheet that reads a room number and a display name, trims both and refuses either one
 * empty with a toast. A valid join disables the button, shows the joining text and launches
 * fetchRoomToken in the fragment's lifecycle scope. handleRoomToken then re-enables the button and
 * either passes the token, uid and name to the listener's enterRoom and dismisses, or toasts the
 * server's message, falling back to the network error text. With a null listener, a successful
 * join only dismisses the sheet.
 */
package app.meeting.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.config.ApiResponse
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kz.meeting.model.TokenResponse
import com.kz.meeting.ui.MainActivity
import com.v0ggv0.wsmsw9.R
import kotlinx.coroutines.launch

/** Join-room bottom sheet: a room number and a display name get a token from the server. */
class JoinRoomDialog : BottomSheetDialogFragment() {

    @JvmField
    var listener: MainActivity? = null

    override fun getTheme(): Int = R.style.Theme_KZ_BottomSheet

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_join_room, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.btn_join)!!.setOnClickListener {
            val roomNumber = view.findViewById<EditText>(R.id.et_room_number)!!.text.toString().trim()
            val displayName = view.findViewById<EditText>(R.id.et_display_name)!!.text.toString().trim()
            if (roomNumber.isEmpty() || displayName.isEmpty()) {
                Toast.makeText(requireContext(), R.string.error_join_fields_empty, Toast.LENGTH_SHORT).show()
            } else {
                setLoading(true)
                lifecycleScope.launch { fetchRoomToken(roomNumber, displayName, this@JoinRoomDialog) }
            }
        }
    }

    fun setLoading(loading: Boolean) {
        // view is null once the fragment's view is destroyed, so a late call changes nothing.
        view?.findViewById<Button>(R.id.btn_join)?.apply {
            isEnabled = !loading
            setText(if (loading) R.string.loading_joining else R.string.btn_join)
        }
    }

    /** A token opens the room through MainActivity; any other reply shows the server's message. */
    fun handleRoomToken(response: ApiResponse<TokenResponse>, roomNumber: String, displayName: String) {
        setLoading(false)
        val data = response.data
        // A success code without data takes the toast branch, like a refusal.
        if (response.isSuccess && data != null) {
            listener?.enterRoom(data.token, roomNumber, data.uid, displayName, null)
            dismiss()
        } else {
            Toast.makeText(requireContext(), response.message ?: getString(R.string.error_network), Toast.LENGTH_SHORT).show()
        }
    }
}
