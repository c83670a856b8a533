/*
 * Loads an image through Coil and writes it as a JPEG into a KZMeeting folder under the shared
 * Pictures directory, reporting success as a Boolean. On Android Q and later the file is
 * registered through MediaStore and written via the content resolver. On older versions it is
 * written straight to disk, and a media-scan broadcast follows. Any failure, including a thrown
 * exception, yields false.
 */
package app.meeting.chat

import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

/**
 * 加载图片并以 JPEG 写入相册的 Pictures/KZMeeting 目录，成功返回 true。
 */
internal class SaveToGalleryJob(
    private val context: android.content.Context,
    private val fileName: String
) {
    suspend operator fun invoke(): Boolean {
        try {
            val imageLoader = coil.Coil.imageLoader(context)
            val request = coil.request.ImageRequest.Builder(context).apply {
                data(fileName)
                // Loading at original size keeps the saved JPEG at the source resolution instead
                // of a view-sized copy.
                size(coil.size.OriginalSize)
                allowHardware(false)
            }.build()
            // 在子作用域中执行图片请求并等待结果
            val result = kotlinx.coroutines.coroutineScope { imageLoader.execute(request) }
            val drawable = result.drawable
                ?: return false
            // Only a BitmapDrawable result can be saved; any other drawable type, like a missing
            // one, returns false.
            val bitmap = (drawable as? android.graphics.drawable.BitmapDrawable)
                ?.getBitmap()
                ?: return false

            // The millisecond timestamp keeps names from successive saves distinct.
            val filename = "kz_chat_${System.currentTimeMillis()}.jpg"
            val outputStream: java.io.OutputStream
            val uri: Uri?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver = context.getContentResolver()
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/KZMeeting")
                }
                // A null URI or a null stream from the resolver returns false before any bytes are
                // written.
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                    ?: return false
                outputStream = resolver.openOutputStream(uri)
                    ?: return false
            } else {
                val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                val kzDir = java.io.File(picturesDir, "KZMeeting")
                // The mkdirs result is ignored; if the folder cannot be made, FileOutputStream
                // throws and the catch returns false.
                if (!kzDir.exists()) kzDir.mkdirs()
                val file = java.io.File(kzDir, filename)
                outputStream = java.io.FileOutputStream(file)
                uri = Uri.fromFile(file)
            }

            // use closes the stream even if compress throws; a failed compress reports false.
            val compressed = outputStream.use {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, it)
            }
            if (!compressed) return false
            // Below Q the file bypassed MediaStore, so the scanner broadcast asks for it to be
            // indexed into the gallery.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                context.sendBroadcast(
                    android.content.Intent(
                        android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        uri
                    )
                )
            }
            return true
        } catch (exception: Exception) {
            android.util.Log.e("ChatAdapter", "saveImageToGallery error", exception)
            return false
        }
    }
}
