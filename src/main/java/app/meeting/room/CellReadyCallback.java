/*
 * Binds video into a grid cell once its container is ready; invoke receives the user and the
 * FrameLayout as its two arguments. The local user gets local video only while the camera or
 * screen share is on. A remote user is bound only after a positive frame size for its stream has
 * been stored in videoSizes, which VideoSizeRunnable fills. When no video applies, the cell's
 * R.id.fl_video_cell tag is cleared and its child views are removed.
 */
package app.meeting.room;

import android.util.Log;
import android.widget.FrameLayout;

import com.kz.meeting.model.MeetingUser;
import com.kz.meeting.ui.RoomActivity;
import com.v0ggv0.wsmsw9.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.room.RtcEngineWrapper;

public final class CellReadyCallback extends Lambda implements Function2 {

    public final RoomActivity activity;

    public CellReadyCallback(RoomActivity roomActivity) {
        super(2);
        this.activity = roomActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MeetingUser user = (MeetingUser) obj;
        FrameLayout container = (FrameLayout) obj2;
        Intrinsics.checkNotNullParameter(user, "user");
        Intrinsics.checkNotNullParameter(container, "container");
        RoomActivity activity2 = this.activity;
        String uid = user.getUid();
        String streamId = user.getStreamId();
        // isLocal only feeds the log line; the branch below repeats the same uid comparison.
        boolean isLocal = Intrinsics.areEqual(user.getUid(), activity2.localUid);
        Log.d("RoomActivity", "handleCellReady: uid=" + uid + " streamId=" + streamId + " isLocal=" + isLocal);
        if (Intrinsics.areEqual(user.getUid(), activity2.localUid)) {
            // Local user: only set up local video while the camera or screen share is on,
            // otherwise drop the stale view.
            if (activity2.cameraOn || activity2.screenSharing) {
                RtcEngineWrapper.INSTANCE.setupLocalVideo(container, false);
            } else {
                container.setTag(R.id.fl_video_cell, null);
                container.removeAllViews();
            }
        } else {
            // Remote user
            if (user.getStreamId() == null) {
                // No stream at all — clear stale view
                container.setTag(R.id.fl_video_cell, null);
                container.removeAllViews();
            } else {
                // No recorded size means no positive frame size has arrived for this stream, so
                // the cell is left untouched. VideoSizeRunnable binds it later through
                // getCellView.
                if (activity2.videoSizes.containsKey(user.getStreamId())) {
                    RtcEngineWrapper instance = RtcEngineWrapper.INSTANCE;
                    String streamId2 = user.getStreamId();
                    Intrinsics.checkNotNull(streamId2);
                    instance.setupRemoteVideo(streamId2, container, 1);
                }
            }
        }
        return Unit.INSTANCE;
    }

}
