/*
 * Adapts a saveImage call on the view holder into a function of scope and continuation that runs
 * it as a coroutine body.
 */
package app.meeting.chat

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import android.content.Context

/**
 * 保存图片的协程任务，转交给 [ChatMessageViewHolder.saveImage]。
 */
internal class SaveImageSuspend(
    private val imageSaver: ChatMessageViewHolder,
    private val context: Context,
    private val fileName: String,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    /**
     * Runs the suspend invoke on the caller's thread and returns the suspension marker if
     * saveImage suspends.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { this() }.startCoroutineUninterceptedOrReturn(completion)

    suspend operator fun invoke() {
        imageSaver.saveImage(context, fileName)
    }
}
