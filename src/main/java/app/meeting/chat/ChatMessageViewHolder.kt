/*
 * The save runs on the IO dispatcher and the result toast on the caller's dispatcher, so saveImage
 * should be called from a main-thread coroutine.
 */
package app.meeting.chat

import android.content.Context
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.v0ggv0.wsmsw9.databinding.ItemChatMessageBinding
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * 聊天列表的 ViewHolder，提供把图片保存到相册并提示结果的功能。
 */
class ChatMessageViewHolder(
    @JvmField val adapter: ChatMessageAdapter,
    @JvmField val binding: ItemChatMessageBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val initialState: Int = 0
    }

    suspend fun saveImage(context: Context, fileName: String) {
        // The gallery write runs on Dispatchers.IO; the toast is shown back in the caller's context.
        val success = withContext(Dispatchers.IO) {
            // SaveToGalleryJob's boolean result picks the toast text: false shows the failure
            // message.
            SaveToGalleryJob(context, fileName).invoke()
        }
        Toast.makeText(
            context,
            if (success) "图片已保存到相册" else "保存失败",
            Toast.LENGTH_SHORT
        ).show()
    }
}
