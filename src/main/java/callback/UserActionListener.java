package callback;

import com.kz.meeting.model.MeetingUser;

/** Told when the host taps the kick control on a user's row. */
public interface UserActionListener {
    void onKickUser(MeetingUser user);
}
