/*
 * Runnable that sets the audio flag of one user in the activity's user list and sends fresh copies
 * of the list to both the grid and user-list adapters.
 */
package app.meeting.room

import com.kz.meeting.model.MeetingUser
import com.kz.meeting.ui.RoomActivity

class UserFlagUpdater(private val activity: RoomActivity, private val uid: String, private val enabled: Boolean) : Runnable {
    override fun run() {
        var idx = -1
        val list = activity.userList
        for (i in list.indices) {
            if (list[i].uid == uid) {
                idx = i
                break
            }
        }
        // An unknown uid leaves the list and both adapters untouched.
        if (idx >= 0) {
            val current = list[idx]
            val updated = current.copy(isAudioOn = enabled)
            list[idx] = updated
            // Each adapter gets its own snapshot from toList rather than the mutable list itself.
            activity.videoGridAdapter.submitList(list.toList())
            activity.userListAdapter.submitList(list.toList())
        }
    }
}
