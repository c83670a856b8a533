/*
 * Holds one final RoomActivity reference, set once by the constructor.
 */
package app.meeting.room;

import com.kz.meeting.ui.RoomActivity;

public final class RoomActivityRef {

    public final RoomActivity activity;

    public RoomActivityRef(RoomActivity roomActivity) {
        this.activity = roomActivity;
    }
}
