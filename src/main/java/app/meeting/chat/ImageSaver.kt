package app.meeting.chat

import android.content.Context
import android.widget.Toast
import androidx.appcompat.widget.m3_2
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * 聊天列表的 ViewHolder，提供把图片保存到相册并提示结果的功能。
 */
class ImageSaver(
    @JvmField val adapter: ChatMessageAdapter,
    @JvmField val binding: m3_2
) : RecyclerView.ViewHolder(binding.a()) {

    companion object {
        const val initialState: Int = 0
    }

    suspend fun saveImage(context: Context, fileName: String) {
        // The gallery write runs on b0_2.b; the toast is shown back in the caller's context.
        val success = withContext(Dispatchers.IO) {
            SaveToGalleryJob(context, fileName).invoke()
        }
        Toast.makeText(
            context,
            if (success) "图片已保存到相册" else "保存失败",
            Toast.LENGTH_SHORT
        ).show()
    }
}
