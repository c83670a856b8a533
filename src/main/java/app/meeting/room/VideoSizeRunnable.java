/*
 * Runnable that records a remote stream's frame size and rebinds its video, chosen by kind. Kind 0
 * handles the first decoded frame of a stream, and any other value handles a size change. Both
 * cases store width and height in videoSizes, keyed by stream id; CellReadyCallback checks that
 * map before binding a grid cell. The first-frame case binds the stream to the fullscreen
 * container when its user is the fullscreen one, and otherwise to that user's grid cell. The
 * size-change case only ever rebinds the fullscreen view.
 */
package app.meeting.room;

import android.util.Log;
import android.widget.FrameLayout;

import com.kz.meeting.model.MeetingUser;
import com.kz.meeting.ui.RoomActivity;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import app.room.RtcEngineWrapper;

public final class VideoSizeRunnable implements Runnable {

    public final int kind;

    public final RoomActivity activity;

    public final String streamId;

    public final String userId;

    public final int width;

    public final int height;

    public VideoSizeRunnable(RoomActivity activity, String streamId, String userId, int width, int height, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.streamId = streamId;
        this.userId = userId;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                RoomActivity activity = this.activity;
                String str = this.streamId;
                String str2 = this.userId;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(str, "$streamId");
                Intrinsics.checkNotNullParameter(str2, "$userId");
                int i = this.width;
                int i2 = this.height;
                Log.d("RoomActivity", "handleFirstRemoteVideoFrameDecoded: streamId=" + str + " userId=" + str2 + " " + i + "x" + i2);
                // Only positive sizes are stored. For example, 1280x720 is kept, while 0x720
                // leaves any earlier entry in place, and the binding below still runs.
                if (i > 0 && i2 > 0) {
                    activity.videoSizes.put(str, new Pair<>(i, i2));
                }
                MeetingUser localUser = activity.localUser;
                if (Intrinsics.areEqual(localUser != null ? localUser.getUid() : null, str2)) {
                    RtcEngineWrapper rtcEngineWrapper = RtcEngineWrapper.INSTANCE;
                    FrameLayout frameLayout = activity.fullscreenContainer;
                    if (frameLayout != null) {
                        // The fullscreen container gets 2 as the last argument and grid cells get
                        // 1, matching the values used by CellReadyCallback and by the size-change
                        // branch.
                        rtcEngineWrapper.setupRemoteVideo(str, frameLayout, 2);
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("fullscreenContainer");
                        throw null;
                    }
                } else {
                    VideoGridAdapter videoGridAdapter = activity.videoGridAdapter;
                    if (videoGridAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("videoGridAdapter");
                        throw null;
                    }
                    FrameLayout findVideoView = videoGridAdapter.getCellView(str2);
                    // If there is no cell for this user, nothing is bound here; CellReadyCallback
                    // binds the cell when it becomes ready, provided a positive size was stored
                    // above.
                    if (findVideoView != null) {
                        RtcEngineWrapper rtcEngineWrapper2 = RtcEngineWrapper.INSTANCE;
                        rtcEngineWrapper2.setupRemoteVideo(str, findVideoView, 1);
                        break;
                    }
                }
                break;
            default:
                RoomActivity activity2 = this.activity;
                String str3 = this.streamId;
                String str4 = this.userId;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                Intrinsics.checkNotNullParameter(str3, "$streamId");
                Intrinsics.checkNotNullParameter(str4, "$userId");
                int i3 = this.width;
                int i4 = this.height;
                if (i3 > 0 && i4 > 0) {
                    activity2.videoSizes.put(str3, new Pair<>(i3, i4));
                }
                MeetingUser localUser2 = activity2.localUser;
                // Rebinding happens only if the fullscreen user still matches both the uid and the
                // stream id and the new size is positive. A size change for another user, or for
                // another stream of the same user, stores the size without touching any view.
                if (localUser2 != null && Intrinsics.areEqual(localUser2.getUid(), str4) && Intrinsics.areEqual(localUser2.getStreamId(), str3) && i3 > 0 && i4 > 0) {
                    Log.d("RoomActivity", "handleRemoteVideoSizeChanged: " + i3 + "x" + i4 + " -> FIT");
                    RtcEngineWrapper rtcEngineWrapper3 = RtcEngineWrapper.INSTANCE;
                    FrameLayout frameLayout2 = activity2.fullscreenContainer;
                    if (frameLayout2 != null) {
                        rtcEngineWrapper3.setupRemoteVideo(str3, frameLayout2, 2);
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("fullscreenContainer");
                        throw null;
                    }
                }
                break;
        }
    }

}
