/*
 * Shows a bottom sheet where the host types an account and starts the admin login. The login
 * button launches adminLoginCoroutine in this fragment's lifecycleScope, and that flow calls back
 * into setLoginButtonState, showToast, showRoomExistsDialog and fetchRoomToken. The binding exists
 * only between onCreateView and onDestroyView, so every view access goes through a null-safe call.
 * A room token that comes back is handed to rtcController to join.
 */
package app.meeting.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.config.ApiProvider
import app.meeting.room.MainActivityCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.kz.meeting.model.TokenRequest
import com.v0ggv0.wsmsw9.R
import com.v0ggv0.wsmsw9.databinding.DialogAdminLoginBinding
import kotlinx.coroutines.launch

class AdminLoginDialog : BottomSheetDialogFragment() {

    /**
     * Set from outside before login; if it is still null when the token arrives, joining is
     * skipped but the sheet is still dismissed.
     */
    @JvmField
    var rtcController: MainActivityCallback? = null
    @JvmField
    var binding: DialogAdminLoginBinding? = null

    /**
     * Action 0 closes the sheet and action 1 starts login; any other value does nothing.
     */
    private inner class LoginClickListener(private val action: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                0 -> dismiss()
                1 -> lifecycleScope.launch {
                    // The account is trimmed and becomes empty when the field is missing, so "
                    // admin " is sent as "admin".
                    adminLoginCoroutine(binding?.etAdminAccount?.text?.toString()?.trim().orEmpty())
                }
            }
        }
    }

    private inner class CloseAndCreateListener(
        private val authHeader: String,
        private val roomId: String
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Runs the CloseAndCreateRoom block with the stored header and room ID inside this
            // fragment's lifecycle scope.
            lifecycleScope.launch { CloseAndCreateRoom(this@AdminLoginDialog, authHeader, roomId)() }
        }
    }

    // 用房间 ID 换取 RTC Token，成功后交给 rtcController 进房并关闭弹窗
    suspend fun fetchRoomToken(authHeader: String, roomId: String) {
        // The same role string is sent in the token request and used as the display name when
        // joining.
        val resp = ApiProvider.service().getRoomToken(TokenRequest(roomId, "主持人"))
        Log.d(TAG, "fetchRoomToken resp: code=${resp.code} msg=${resp.message}")
        val data = resp.data
        // Joining needs both a success flag and data; otherwise a toast is shown and the sheet
        // stays open for another try.
        if (resp.isSuccess && data != null) {
            rtcController?.joinRoom(data.token, roomId, data.uid, "主持人", authHeader)
            dismiss()
        } else {
            showToast(resp.message ?: getString(R.string.error_network))
        }
    }

    /**
     * The negative button only closes this alert, which leaves the sheet open with its button
     * already reset.
     */
    internal fun showRoomExistsDialog(authHeader: String, roomId: String) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.dialog_room_exists_title))
            .setMessage(getString(R.string.dialog_room_exists_msg, roomId))
            .setPositiveButton(getString(R.string.dialog_room_exists_close_and_create), CreateRoomClickListener(this, authHeader, roomId))
            .setNegativeButton(getString(R.string.dialog_cancel), null)
            .create().show()
    }

    override fun getTheme(): Int = R.style.Theme_KZ_BottomSheet

    /**
     * The sheet opens fully expanded and skips the collapsed state, and back presses and outside
     * taps don't close it. The close button or a successful join dismisses it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.behavior.apply {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogAdminLoginBinding.inflate(inflater, container, false)
        // The non-null assertion holds because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.btnClose?.setOnClickListener(app.meeting.ui.LoginClickListener(this, 0))
        binding?.btnLogin?.setOnClickListener(app.meeting.ui.LoginClickListener(this, 1))
    }

    override fun onDestroyView() {
        // Cleared so that late callbacks from running coroutines find no view to touch.
        binding = null
        super.onDestroyView()
    }

    fun setLoginButtonState(textResId: Int, isLoading: Boolean) {
        // A loading state disables the button, so a second tap can't start a parallel login.
        binding?.btnLogin?.isEnabled = !isLoading
        binding?.btnLogin?.text = getString(textResId)
    }

    /**
     * requireContext throws if the fragment is no longer attached.
     */
    fun showToast(message: String) = android.widget.Toast.makeText(requireContext(), message, android.widget.Toast.LENGTH_SHORT).show()

    companion object {
        // Shared as the log tag by the login coroutine and this fragment.
        internal const val TAG = "AdminLoginDialog"
    }
}
