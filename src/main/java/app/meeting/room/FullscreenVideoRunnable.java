/*
 * Attaches a user's video to the room activity's fullscreenContainer; kind chooses between a
 * logging variant and a silent one. Both kinds do nothing unless the activity's localUser has the
 * same uid as the given user, and a null localUser compares as a null uid. Past that check, a uid
 * equal to localUid gets the local video view. Otherwise a non-null streamId gets that remote
 * stream, and otherwise nothing is drawn.
 */
package app.meeting.room;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.kz.meeting.model.MeetingUser;
import com.kz.meeting.ui.RoomActivity;

import app.room.RtcEngineWrapper;

public final class FullscreenVideoRunnable implements Runnable {
    public final int kind;
    public final RoomActivity activity;
    public final MeetingUser user;
    /**
     * May be null, in which case only the local-video branch can render anything.
     */
    public final String streamId;

    /**
     * The argument order differs from the field order: kind comes last.
     */
    public FullscreenVideoRunnable(RoomActivity activity, MeetingUser user, String streamId, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.user = user;
        this.streamId = streamId;
    }

    @Override
    public void run() {
        switch (kind) {
            // Kind 0 reads the container's width and height only to log them. For example, if
            // localUser and user both have uid "u1" and localUid is also "u1", the local video is
            // set up. If localUid is "u2" and streamId is "s1", remote stream "s1" goes into the
            // container with render mode 2, which the log names FIT.
            case 0: RoomActivity activity = this.activity; String streamId = this.streamId; MeetingUser user = this.user; kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0"); kotlin.jvm.internal.Intrinsics.checkNotNullParameter(user, "$user"); MeetingUser me = activity.localUser; if (!kotlin.jvm.internal.Intrinsics.areEqual(me != null ? me.getUid() : null, user.getUid())) { return; } View view = activity.fullscreenContainer; if (view == null) { kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("fullscreenContainer"); throw null; } int width = view.getWidth(); View view2 = activity.fullscreenContainer; if (view2 == null) { kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("fullscreenContainer"); throw null; } int height = view2.getHeight(); Log.d("RoomActivity", "setupFullscreenVideo: container=" + width + "x" + height); if (kotlin.jvm.internal.Intrinsics.areEqual(user.getUid(), activity.localUid)) { FrameLayout container = activity.fullscreenContainer; if (container == null) { kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("fullscreenContainer"); throw null; } RtcEngineWrapper.setupLocalVideo(container, false); return; } if (streamId != null) { Log.d("RoomActivity", "setupFullscreenVideo: renderMode=FIT"); FrameLayout view3 = activity.fullscreenContainer; if (view3 == null) { kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("fullscreenContainer"); throw null; } RtcEngineWrapper.setupRemoteVideo(streamId, view3, 2); return; }
                return;
            // Same flow as kind 0 without the logging. A missing fullscreenContainer throws at
            // each use.
            default: RoomActivity activity2 = this.activity; String streamId2 = this.streamId; MeetingUser user2 = this.user; kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity2, "this$0"); kotlin.jvm.internal.Intrinsics.checkNotNullParameter(user2, "$user"); MeetingUser me2 = activity2.localUser; if (!kotlin.jvm.internal.Intrinsics.areEqual(me2 != null ? me2.getUid() : null, user2.getUid())) { return; } if (kotlin.jvm.internal.Intrinsics.areEqual(user2.getUid(), activity2.localUid)) { FrameLayout container2 = activity2.fullscreenContainer; if (container2 == null) { kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("fullscreenContainer"); throw null; } RtcEngineWrapper.setupLocalVideo(container2, false); return; } if (streamId2 != null) { FrameLayout view4 = activity2.fullscreenContainer; if (view4 == null) { kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("fullscreenContainer"); throw null; } RtcEngineWrapper.setupRemoteVideo(streamId2, view4, 2); return; }
                return;
        }
    }
}
