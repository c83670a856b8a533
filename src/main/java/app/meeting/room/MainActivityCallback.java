package app.meeting.room;

import com.kz.meeting.ui.MainActivity;

/**
 * Set as AdminLoginDialog.rtcController; it hands the host's room token to the activity.
 */
public final class MainActivityCallback extends kotlin.jvm.internal.Lambda {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        super(5);
        this.activity = activity;
    }

    /** The host enters the room that the login created, holding its bearer token. */
    public void joinRoom(String token, String roomId, String uid, String nickname, String authHeader) {
        activity.enterRoom(token, roomId, uid, nickname, authHeader);
    }
}
