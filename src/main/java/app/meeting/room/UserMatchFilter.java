/*
 * Single-argument function chosen by kind. Kind 0 tests whether a MeetingUser's uid equals userId
 * and returns a Boolean; RoomEventRunnable uses this to drop a departed user from its list. Any
 * other kind returns userId prefixed to the given string.
 */
package app.meeting.room;

import com.kz.meeting.model.MeetingUser;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UserMatchFilter extends Lambda implements Function1 {

    public final int kind;

    public final String userId;

    public UserMatchFilter(String userId, int kind) {
        super(1);
        this.kind = kind;
        this.userId = userId;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0:
                MeetingUser meetingUser = (MeetingUser) object;
                Intrinsics.checkNotNullParameter(meetingUser, "it");
                return Intrinsics.areEqual(meetingUser.getUid(), this.userId);
            default:
                String line = (String) object;
                Intrinsics.checkNotNullParameter(line, "line");
                return this.userId + line;
        }
    }
}
