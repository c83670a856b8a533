package app.meeting.chat

import android.content.Context
import android.widget.Toast
import androidx.appcompat.widget.m3_2
import g1.v1_2
import kotlinx.coroutines.withContext
import r5.b0_2

/**
 * 聊天列表的 ViewHolder，提供把图片保存到相册并提示结果的功能。
 */
class ImageSaver(
    private val holder: ChatMessageAdapter,
    private val anchor: m3_2
) : v1_2(anchor.a()) {

    companion object {
        const val initialState: Int = 0
    }

    suspend fun saveImage(context: Context, fileName: String) {
        // The gallery write runs on b0_2.b; the toast is shown back in the caller's context.
        val success = withContext(b0_2.b) {
            SaveToGalleryJob(context, fileName).invoke()
        }
        Toast.makeText(
            context,
            if (success) "图片已保存到相册" else "保存失败",
            Toast.LENGTH_SHORT
        ).show()
    }
}
