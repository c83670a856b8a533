/*
 * Receives room-level RTC callbacks, logs them, and forwards the ones the room screen reacts to as
 * task objects run through RtcManager.runSafely. Stream add, user join and user leave go to
 * RoomTask as kinds 0, 1 and 2. Audio and video publish changes go to StreamPublishTask, whose two
 * constructor argument orders pick kind 0 or kind 1. Network quality and room messages share
 * RoomCallbackTask, room state goes to RtcEventTask, and token expiry goes to LocalVideoTask.
 * Publish-state changes and stream removal are only logged.
 */
package app.room;

import android.util.Log;

import androidx.annotation.NonNull;

import com.ss.bytertc.engine.RTCStream;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.data.PublishState;
import com.ss.bytertc.engine.data.PublishStateChangeReason;
import com.ss.bytertc.engine.data.StreamInfo;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.type.NetworkQualityStats;
import com.ss.bytertc.engine.type.StreamRemoveReason;

/**
 * [房间事件处理器]
 * 房间级别的事件回调（用户加入/离开、流发布/移除、网络质量、房间消息等）
 */
public final class RoomEventHandler extends IRTCRoomEventHandler {

    /**
     * The same RtcManager instance also owns the engine handler, so both handlers dispatch through
     * one activity reference.
     */
    public final RtcManager manager;

    public RoomEventHandler(RtcManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAudioPublishStateChanged(@NonNull String roomId,
                                           @NonNull StreamInfo streamInfo,
                                           @NonNull PublishState state,
                                           @NonNull PublishStateChangeReason reason) {
        Log.d("RTCEventHandler", "onAudioPublishStateChanged: roomId=" + roomId
                + " userId=" + streamInfo.userId
                + " state=" + state
                + " reason=" + reason);
    }

    @Override
    public void onNetworkQuality(@NonNull NetworkQualityStats localStats,
                                 NetworkQualityStats[] remoteStats) {
        // remoteStats is not marked non-null and is passed through unchecked. RoomCallbackTask kind 0
        // is quality and kind 1 is a room message.
        manager.runSafely(new RoomCallbackTask(manager, localStats, remoteStats, 0));
    }

    @Override
    public void onRoomMessageReceived(@NonNull String uid, @NonNull String message) {
        // The full message text is written to the log.
        Log.d("RTCEventHandler", "onRoomMessageReceived: uid=" + uid + " message=" + message);
        manager.runSafely(new RoomCallbackTask(manager, uid, message, 1));
    }

    @Override
    public void onRoomStateChanged(@NonNull String roomId, @NonNull String uid,
                                   int state, @NonNull String extraInfo) {
        Log.d("RTCEventHandler", "onRoomStateChanged: roomId=" + roomId
                + " uid=" + uid
                + " state=" + state
                + " extraInfo=" + extraInfo);
        // Passing the int first selects a different RtcEventTask constructor from the device-state
        // call in the engine handler, which passes the manager first.
        manager.runSafely(new RtcEventTask(state, manager, extraInfo));
    }

    @Override
    public void onStreamAdd(@NonNull RTCStream stream) {
        Log.d("RTCEventHandler", "onStreamAdd: userId=" + stream.userId
                + " isScreen=" + stream.isScreen
                + " hasVideo=" + stream.hasVideo);
        // 在 Activity 主线程补做显式订阅兜底
        manager.runSafely(new RoomTask(manager, 0, stream));
    }

    @Override
    public void onStreamRemove(@NonNull RTCStream stream, @NonNull StreamRemoveReason reason) {
        // Stream removal is only logged; no task is dispatched.
        Log.d("RTCEventHandler", "onStreamRemove: userId=" + stream.userId
                + " isScreen=" + stream.isScreen
                + " reason=" + reason);
    }

    @Override
    public void onTokenWillExpire() {
        // LocalVideoTask kind 2; the engine handler uses 0 for a failed local video state and 1
        // after a screen publish.
        manager.runSafely(new LocalVideoTask(manager, 2));
    }

    @Override
    public void onUserJoined(@NonNull UserInfo userInfo) {
        Log.d("RTCEventHandler", "onUserJoined: uid=" + userInfo.uid);
        // Kind 1 carries the whole UserInfo, and RoomTask reads its uid.
        manager.runSafely(new RoomTask(manager,1,userInfo));
    }

    @Override
    public void onUserLeave(@NonNull String uid, int reason) {
        Log.d("RTCEventHandler", "onUserLeave: uid=" + uid + " reason=" + reason);
        // Kind 2 carries only the uid string, because this callback provides no UserInfo.
        manager.runSafely(new RoomTask(manager, 2, uid));
    }

    @Override
    public void onUserPublishStreamAudio(@NonNull String streamId,
                                         @NonNull StreamInfo streamInfo,
                                         boolean isPublish) {
        Log.d("RTCEventHandler", "onUserPublishStreamAudio: userId=" + streamInfo.userId
                + " isPublish=" + isPublish);
        // This argument order (manager, info, flag) builds kind 0, which posts a per-user flag
        // update.
        manager.runSafely(new StreamPublishTask(manager,streamInfo,isPublish));
    }

    @Override
    public void onUserPublishStreamVideo(@NonNull String streamId,
                                         @NonNull StreamInfo streamInfo,
                                         boolean isPublish) {
        // These labels are used only in the log line.
        String streamType = streamInfo.isScreen ? "屏幕共享流" : "摄像头流";
        String action = isPublish ? "发布" : "取消发布";
        Log.d("RTCEventHandler", "onUserPublishStreamVideo: " + action + streamType
                + " userId=" + streamInfo.userId
                + " streamId=" + streamInfo.streamId
                + " isScreen=" + streamInfo.isScreen
                + " isPublish=" + isPublish);
        // Flag-first order builds kind 1, which posts a stream state update carrying stream id,
        // user id and screen flag.
        manager.runSafely(new StreamPublishTask(isPublish,manager,streamInfo));

    }

    @Override
    public void onVideoPublishStateChanged(@NonNull String roomId,
                                           @NonNull StreamInfo streamInfo,
                                           @NonNull PublishState state,
                                           @NonNull PublishStateChangeReason reason) {
        // Only logged; no task follows.
        Log.d("RTCEventHandler", "onVideoPublishStateChanged: roomId=" + roomId
                + " userId=" + streamInfo.userId
                + " streamId=" + streamInfo.streamId
                + " isScreen=" + streamInfo.isScreen
                + " state=" + state
                + " reason=" + reason);
    }
}
