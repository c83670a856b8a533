package databinding

import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** The view binding of layout dialog_chat. */
class ChatDialogBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val btnClearChat: ImageButton,
    @JvmField val btnCloseChat: ImageButton,
    @JvmField val btnSendImage: ImageButton,
    @JvmField val btnSendMessage: Button,
    @JvmField val etChatInput: EditText,
    @JvmField val rvMessages: RecyclerView
)
