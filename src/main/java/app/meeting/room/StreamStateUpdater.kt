/*
 * Runnable that applies one stream event to the room screen and updates the activity's user state
 * either way. A publish subscribes to the user's stream. A removal clears cached sizes and video
 * canvases. It touches views, so it needs the Android main thread.
 */
package app.meeting.room

import app.room.RtcEngineWrapper
import com.kz.meeting.model.MeetingUser
import com.kz.meeting.ui.RoomActivity

class StreamStateUpdater(private val activity: RoomActivity, private val streamId: String, private val userId: String, private val isScreen: Boolean, private val action: Int) : Runnable {
    override fun run() {
        // action 0: a user published a stream; any other value: the stream was removed
        if (action == 0) {
            android.util.Log.d("RoomActivity", "handleUserPublishStream: streamId=" + streamId + " userId=" + userId + " isScreen=" + isScreen)
            RtcEngineWrapper.subscribeStream(userId)
            activity.updateUserState(userId, streamId, true, isScreen)
            if (activity.localUser?.uid == userId) {
                // Keeps the local user's stream id and screen-share flag in step with the
                // published stream.
                activity.localUser = activity.localUser?.copy(streamId = streamId, isScreenShare = isScreen)
            }
        } else {
            // Drops the cached size for the removed stream before the user's state is reset to no
            // stream.
            activity.videoSizes.remove(streamId)
            activity.updateUserState(userId, null, false, false)
            // There may be no grid cell for this user. Only an existing cell has its canvas
            // cleared.
            val view = activity.videoGridAdapter.getCellView(userId)
            if (view != null) {
                RtcEngineWrapper.clearVideoCanvas(view)
            }
            if (activity.localUser?.uid == userId) {
                activity.localUser = null
                // 0 equals View.VISIBLE, so the empty placeholder shows once the local user's
                // stream is gone.
                activity.emptyView.visibility = 0
                RtcEngineWrapper.clearVideoCanvas(activity.fullscreenContainer)
                activity.binding.viewPager.setCurrentItem(1)
            }
        }
    }
}
