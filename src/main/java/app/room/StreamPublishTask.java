/*
 * Carries one publish event from the room handler to RoomActivity. The constructor's argument
 * order fixes kind. Audio events use (owner, info, publishing), which is kind 0 and posts a
 * UserFlagUpdater with the user id and flag. Video events use (publishing, owner, info), which is
 * kind 1 and posts a StreamStateUpdater with stream id, user id, screen flag and mode 0 for
 * publish or 1 for unpublish. Nothing is posted while no activity is attached.
 */
package app.room;

import androidx.annotation.NonNull;

import app.meeting.room.RoomActivityRef;
import app.meeting.room.StreamStateUpdater;
import app.meeting.room.UserFlagUpdater;

import com.kz.meeting.ui.RoomActivity;
import com.ss.bytertc.engine.data.StreamInfo;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * [房间流发布事件任务（音频 / 视频）]
 */
public final class StreamPublishTask extends Lambda implements Function0 {
    public final int kind;
    public final RtcManager owner;
    public final StreamInfo info;
    public final boolean publishing;

    public StreamPublishTask(RtcManager owner, StreamInfo info, boolean publishing) {
        super(0);
        this.kind = 0;
        this.info = info;
        this.owner = owner;
        this.publishing = publishing;
    }
    public StreamPublishTask(boolean publishing, RtcManager owner, StreamInfo info) {
        super(0);
        this.kind = 1;
        this.publishing = publishing;
        this.owner = owner;
        this.info = info;
    }


    @NonNull
    @Override
    public Object invoke() {
        switch (kind){
            case 0:
            // Both cases call dispatch, which does the kind-specific work.
            default: {dispatch();}

        }
        return Unit.INSTANCE;
    }

    public void dispatch(){
        switch (kind){
            case 0:{
                // The volatile reference is read once, so the null check and the use agree.
                RoomActivityRef r0 = owner.activity;
                if (r0 != null) {
                    String userId = info.userId;
                    RoomActivity activity = r0.activity;
                    activity.runOnUiThread(new UserFlagUpdater(activity, userId, publishing));
                }
                break;
            }
            default:{
                // Example: a published screen stream posts StreamStateUpdater(activity, streamId,
                // userId, true, 0); unpublishing the same stream posts mode 1.
                if (publishing) {
                    RoomActivityRef r = owner.activity;
                    if (r != null) {
                            String streamId = info.streamId;
                            String userId = info.userId;
                            boolean isScreen = info.isScreen;
                            RoomActivity activity = r.activity;
                            activity.runOnUiThread(new StreamStateUpdater(activity, streamId, userId, isScreen, 0));
                    }
                } else {

                    RoomActivityRef r1 = owner.activity;
                    if (r1 != null ) {
                            String streamId = info.streamId;
                            String userId = info.userId;
                            boolean isScreen = info.isScreen;
                            RoomActivity activity = r1.activity;
                            activity.runOnUiThread(new StreamStateUpdater(activity, streamId, userId, isScreen, 1));
                    }
                }
            }

        }



    }
}
