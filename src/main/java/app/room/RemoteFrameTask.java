/*
 * Carries one remote-video frame notification as a deferred Kotlin function: the stream id, the
 * stream's user and the decoded frame size. invoke() runs perform() and returns Unit. The two
 * branches differ only in their log text and in the last argument, 0 or 1, given to
 * VideoSizeRunnable. That runnable is posted to the room activity's UI thread with the stream id,
 * user id, width and height. Nothing happens if holder.activity is null when the task runs.
 */
package app.room;

import app.meeting.room.RoomActivityRef;
import app.meeting.room.VideoSizeRunnable;

import com.kz.meeting.ui.RoomActivity;
import com.ss.bytertc.engine.data.StreamInfo;
import com.ss.bytertc.engine.data.VideoFrameInfo;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class RemoteFrameTask extends Lambda implements Function0 {
    public final RtcManager holder;
    public final String streamId;
    public final StreamInfo streamInfo;
    public final VideoFrameInfo frameInfo;
    /**
     * 0 selects the first-decoded-frame branch, and any other value selects the size-changed
     * branch.
     */
    public final int kind;

    // onFirstRemoteVideoFrameDecoded / onRemoteVideoSizeChanged
    public RemoteFrameTask(RtcManager holder, String streamId, StreamInfo info, VideoFrameInfo frame, int kind) {
        super(0);
        this.kind = kind;
        this.holder = holder;
        this.streamId = streamId;
        this.streamInfo = info;
        this.frameInfo = frame;
    }

    @Override
    public final Object invoke() {
        Unit result = Unit.INSTANCE;
        perform();
        return result;
    }

    public final void perform() {
        switch (kind) {
            case 0: {
                RoomActivityRef ref = holder.activity;
                if (ref != null) {
                    String streamId = this.streamId;
                    String userId = streamInfo.userId;
                    // Throws if the stream info has a null user id, so a malformed callback stops
                    // here, before any log line or UI runnable.
                    Intrinsics.checkNotNullExpressionValue(userId, "userId");
                    VideoFrameInfo frame = this.frameInfo;
                    int width = frame.width;
                    int height = frame.height;
                    // The stream id is checked only after the frame size is read. A null id still
                    // throws before anything is logged or posted.
                    Intrinsics.checkNotNullParameter(streamId, "streamId");
                    android.util.Log.d("RoomActivity", "onFirstRemoteVideoFrameDecoded: userId=" + userId + " streamId=" + streamId + " width=" + width + " height=" + height);
                    RoomActivity activity = ref.activity;
                    activity.runOnUiThread(new VideoSizeRunnable(activity, streamId, userId, width, height, 0));
                }
                return;
            }
            default: {
                RoomActivityRef ref = holder.activity;
                if (ref != null) {
                    String streamId = this.streamId;
                    String userId = streamInfo.userId;
                    Intrinsics.checkNotNullExpressionValue(userId, "userId");
                    VideoFrameInfo frame = this.frameInfo;
                    int width = frame.width;
                    int height = frame.height;
                    Intrinsics.checkNotNullParameter(streamId, "streamId");
                    android.util.Log.d("RoomActivity", "onRemoteVideoSizeChanged: userId=" + userId + " streamId=" + streamId + " width=" + width + " height=" + height);
                    RoomActivity activity = ref.activity;
                    activity.runOnUiThread(new VideoSizeRunnable(activity, streamId, userId, width, height, 1));
                }
                return;
            }
        }
    }
}
