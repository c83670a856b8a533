/*
 * Shows a half-screen bottom-sheet chat that keeps messages in a list, renders them in a
 * RecyclerView, and sends picked images as downscaled, EXIF-rotated JPEG uploads. onCreateView
 * builds the binding, onViewCreated wires the adapter and buttons, and onStart sets the sheet
 * height. addMessage and updateMessage both resubmit a copy of the list and scroll to its end. The
 * image path runs decodeSampledBitmap, then applyExifRotation, then JPEG compression in
 * saveUriToTempFile, then uploadImage, which deletes the temp file once the request finishes or
 * fails.
 */
package app.meeting.ui

import android.app.Dialog
import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.ApiConfig
import app.config.ApiProvider
import app.meeting.chat.ChatMessageAdapter
import camera.ConfigConverter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kz.meeting.model.ChatMessage
import com.kz.meeting.ui.RoomActivity
import databinding.ChatDialogBinding
import com.v0ggv0.wsmsw9.R
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.FileOutputStream

class ChatDialogFragment : BottomSheetDialogFragment() {
  companion object {
    const val TAG = "ChatDialog"
  }

  /**
   * Non-null only between onCreateView and onDestroyView; readers use safe calls, so callbacks
   * arriving after the view is gone do nothing.
   */
  @JvmField
  var binding: ChatDialogBinding? = null
  /**
   * addMessage calls this only when isOwnMessage is true, while updateMessage calls it on every
   * call, even when no stored message matched.
   */
  var messageListener: ((ChatMessage) -> Unit)? = null
  var showClearChat = false
  @JvmField
  var clearChatListener: (() -> Unit)? = null

  @JvmField
  val messageAdapter = ChatMessageAdapter { }

  /**
   * Changed in place, then copied with toList before each submit, so the adapter gets a new list
   * instance every time.
   */
  @JvmField
  val messages = ArrayList<ChatMessage>()

  /**
   * Registered in a property initializer because registration has to happen while the fragment is
   * being created; a result with no data URI, such as a cancelled pick, is ignored.
   */
  @JvmField
  val imagePickerLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
      result.data?.data?.let { uri ->
        // The picked image shows at once from its local file while it uploads.
        val msg = ChatMessage(
          sender = (requireActivity() as RoomActivity).localNickname, content = "",
          type = ChatMessage.MessageType.IMAGE, timestamp = System.currentTimeMillis(), isMe = true,
          status = ChatMessage.MessageStatus.SENDING, localUri = uri.toString()
        )
        // Passing true also hands the SENDING message to messageListener before the upload starts.
        addMessage(msg, true)
        lifecycleScope.launch { sendImageCoroutine(uri, msg) }
      }
    }

  override fun getTheme(): Int = R.style.Theme_KZ_BottomSheet

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = BottomSheetDialog(requireContext(), R.style.Theme_KZ_BottomSheet)
    dialog.behavior.isDraggable = true
    // Opens fully expanded at the height that onStart sets, rather than at a peek height.
    dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    // The keyboard stays hidden when the sheet opens, and ADJUST_RESIZE shrinks the window so the
    // input row stays visible once the keyboard appears.
    dialog.window?.setSoftInputMode(
      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    )
    return dialog
  }

  override fun onViewCreated(
    rootView: View,
    savedInstanceState: Bundle?
  ) {
    binding?.let { b ->
      b.rvMessages.let {
        it.layoutManager = LinearLayoutManager(requireContext())
        it.adapter = messageAdapter
      }

      // The integer picks which action the shared listener runs for each button.
      b.btnCloseChat.setOnClickListener(ChatClickListener(this, 0))

      b.btnSendMessage.setOnClickListener(ChatClickListener(this, 1))

      b.btnSendImage.setOnClickListener(ChatClickListener(this, 2))

      // showClearChat must be set before the view is created, because it is read only here.
      if (showClearChat) {
        b.btnClearChat.visibility = View.VISIBLE
        b.btnClearChat.setOnClickListener(ChatClickListener(this, 3))
      }
    }
  }

  override fun onStart() {
    super.onStart()
    // The sheet view exists by onStart, so it can be resized here; a 2400 px tall display gives a
    // 1200 px sheet.
    val screenHeight = resources.displayMetrics.heightPixels
    val bottomSheetHeight = (screenHeight * 0.5).toInt()

    dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
      val lp = sheet.layoutParams
      lp.height = bottomSheetHeight
      sheet.layoutParams = lp
    }
  }

  fun addMessage(message: ChatMessage, isOwnMessage: Boolean) {
    messages.add(message)
    // The commit callback runs after the diff is applied, so itemCount already counts the new
    // message when scrolling.
    messageAdapter.submitList(messages.toList()) {
      binding?.rvMessages?.scrollToPosition(messageAdapter.itemCount - 1)
    }
    if (isOwnMessage) messageListener?.invoke(message)
  }

  fun updateMessage(message: ChatMessage) {
    // A message is identified by timestamp plus sender, and only the first match is replaced; with
    // no match, the list and screen stay unchanged.
    val idx = messages.indexOfFirst {
      it.timestamp == message.timestamp && it.sender == message.sender
    }
    if (idx >= 0) {
      messages[idx] = message
      messageAdapter.submitList(messages.toList()) {
        binding?.rvMessages?.scrollToPosition(messageAdapter.itemCount - 1)
      }
    }
    messageListener?.invoke(message)
  }

  /**
   * Returns null when decoding fails, when the written file is empty, or when any exception
   * occurs; uploadImage treats null as a read failure.
   */
  private fun saveUriToTempFile(uri: Uri): File? {
    return try {
      val tempFile = File.createTempFile(
        "chat_img_", ".jpg", requireContext().cacheDir
      )
      val resolver = requireContext().contentResolver
      val bitmap = decodeSampledBitmap(uri, resolver)
      if (bitmap == null) {
        tempFile.delete()
        Log.e("ChatDialog", "uriToFile: decode bitmap failed, uri=$uri")
        return null
      }
      val rotated = applyExifRotation(bitmap, uri, resolver)

      // Quality 85 keeps the upload smaller than the decoded bitmap would be at full quality.
      FileOutputStream(tempFile).use { out ->
        rotated.compress(
          Bitmap.CompressFormat.JPEG,
          85,
          out
        )
      }
      if (rotated != bitmap) bitmap.recycle()
      // Only the file is needed from here on, so the bitmap memory is released straight away.
      rotated.recycle()
      if (tempFile.length() == 0L) {
        tempFile.delete()
        return null
      }
      tempFile
    } catch (e: Exception) {
      Log.e("ChatDialog", "uriToFile error", e)
      null
    }
  }

  /**
   * EXIF orientation is read from a fresh stream, and an unreadable stream or missing tag counts
   * as normal. Only the 90, 180 and 270 degree cases produce a new rotated bitmap, recycling the
   * input; every other value, including mirrored orientations, returns the input unchanged.
   */
  private fun applyExifRotation(bitmap: Bitmap, uri: Uri, resolver: ContentResolver): Bitmap {
    val orientation = try {
      resolver.openInputStream(uri)?.use { stream ->
        val exif = ExifInterface(stream)
        exif.getAttributeInt(
          ExifInterface.TAG_ORIENTATION,
          ExifInterface.ORIENTATION_NORMAL
        )
      } ?: ExifInterface.ORIENTATION_NORMAL
    } catch (e: Exception) {
      ExifInterface.ORIENTATION_NORMAL
    }

    val degrees = when (orientation) {
      ExifInterface.ORIENTATION_ROTATE_90 -> 90f
      ExifInterface.ORIENTATION_ROTATE_180 -> 180f
      ExifInterface.ORIENTATION_ROTATE_270 -> 270f
      else -> return bitmap // 无需旋转
    }

    val matrix = Matrix().apply {
      postRotate(degrees)
    }
    // Filtering is on so the rotated pixels are smoothed.
    val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    if (rotated != bitmap) bitmap.recycle()
    return rotated
  }

  /**
   * Reads only the bounds first, then decodes with a power-of-two inSampleSize. For a 4000x3000
   * image, sampleSize goes from 1 to 2 (2000 is still above 1920) to 4, giving a decode of about
   * 1000x750.
   */
  private fun decodeSampledBitmap(uri: Uri, resolver: ContentResolver): Bitmap? {
    val boundsOptions = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    resolver.openInputStream(uri)?.use { stream ->
      BitmapFactory.decodeStream(stream, null, boundsOptions)
    }
    val origWidth = boundsOptions.outWidth
    val origHeight = boundsOptions.outHeight
    // When the stream can't be opened or the content isn't an image, the bounds are left
    // non-positive, so null is returned.
    if (origWidth <= 0 || origHeight <= 0) return null
    require(origWidth > 0 && origHeight > 0) {
      "width and height must be positive: $origWidth x $origHeight"
    }
    val maxEdge = 1920
    // Halve the image until both edges fit within maxEdge
    var sampleSize = 1
    while (origWidth / sampleSize > maxEdge || origHeight / sampleSize > maxEdge) {
      sampleSize *= 2
    }
    val decodeOptions = BitmapFactory.Options().apply {
      inSampleSize = sampleSize
    }
    return resolver.openInputStream(uri)?.use { stream ->
      BitmapFactory.decodeStream(stream, null, decodeOptions)
    }
  }

  /**
   * Returns LoginSuccess with an absolute URL, or LoginFailure with a message; the finally block
   * deletes the temp file on every path, including the early returns.
   */
  suspend fun uploadImage(uri: Uri): LoginResult {
    var tempFile: File? = null
    return try {
      tempFile = saveUriToTempFile(uri)
        ?: return LoginFailure("图片读取失败，请重新选择")

      val mediaType = "image/jpeg".toMediaTypeOrNull()
      val requestBody = tempFile.asRequestBody(mediaType)
      // The temp file's name is used both as the form field name and as the filename.
      val multipart = MultipartBody.Part.createFormData(
        tempFile.name, tempFile.name, requestBody
      )

      val response = ApiProvider.service().uploadImage(multipart)
      if (response.isSuccess) {
        var url = response.data?.url
          ?: return LoginFailure("服务器返回数据异常，请重试")
        // Any URL not starting with "http" is treated as relative; for example "/img/a.jpg"
        // becomes ApiConfig.baseUrl() followed by "/img/a.jpg".
        if (!url.startsWith("http")) {
          val baseUrl =  ApiConfig.baseUrl() + url
          url = baseUrl
        }

        LoginSuccess(url)
      } else {
        // The server's message is shown only when it is not blank; otherwise a fixed fallback is
        // used.
        LoginFailure(response.message?.takeIf { it.isNotBlank() } ?: "图片上传失败")
      }
    } catch (e: Exception) {
      Log.e("ChatDialog", "uploadImageToServer error", e)
      LoginFailure(ConfigConverter.toErrorMessage("图片上传失败", e))
    } finally {
      tempFile?.delete()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val view = inflater.inflate(R.layout.dialog_chat, container, false)
    // Each ID is recorded before its lookup, so when a view is missing, the exception names that
    // exact resource. The input row, title and divider are checked only for presence and aren't
    // kept in the binding.
    var missingId = R.id.btn_clear_chat
    run {
      val btnClearChat = view.findViewById<ImageButton>(R.id.btn_clear_chat) ?: return@run
      missingId = R.id.btn_close_chat
      val btnCloseChat = view.findViewById<ImageButton>(R.id.btn_close_chat) ?: return@run
      missingId = R.id.btn_send_image
      val btnSendImage = view.findViewById<ImageButton>(R.id.btn_send_image) ?: return@run
      missingId = R.id.btn_send_message
      val btnSendMessage = view.findViewById<Button>(R.id.btn_send_message) ?: return@run
      missingId = R.id.et_chat_input
      val etChatInput = view.findViewById<EditText>(R.id.et_chat_input) ?: return@run
      missingId = R.id.ll_chat_input
      view.findViewById<LinearLayout>(R.id.ll_chat_input) ?: return@run
      missingId = R.id.rv_chat_messages
      val rvMessages = view.findViewById<RecyclerView>(R.id.rv_chat_messages) ?: return@run
      missingId = R.id.tv_chat_title
      view.findViewById<TextView>(R.id.tv_chat_title) ?: return@run
      missingId = R.id.v_divider_chat
      view.findViewById<View>(R.id.v_divider_chat) ?: return@run
      // The cast requires the layout's root view to be a ConstraintLayout.
      binding = ChatDialogBinding(
        root = view as ConstraintLayout,
        btnClearChat = btnClearChat,
        btnCloseChat = btnCloseChat,
        btnSendImage = btnSendImage,
        btnSendMessage = btnSendMessage,
        etChatInput = etChatInput,
        rvMessages = rvMessages
      )
      return binding!!.root
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropping the binding lets the destroyed views be freed while the fragment itself lives on.
    binding = null
  }
}
