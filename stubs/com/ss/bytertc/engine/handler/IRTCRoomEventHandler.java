// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine.handler;

import com.ss.bytertc.engine.RTCStream;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.data.PublishState;
import com.ss.bytertc.engine.data.PublishStateChangeReason;
import com.ss.bytertc.engine.data.StreamInfo;
import com.ss.bytertc.engine.type.NetworkQualityStats;
import com.ss.bytertc.engine.type.StreamRemoveReason;

/**
 * Room-level callbacks; every method is a no-op to override. Callbacks are posted to the main
 * looper (see StubMediaServer).
 */
public abstract class IRTCRoomEventHandler {

    /**
     * state 1 = connecting, 2 = connected; a negative state is a room error (-1006 removed from the
     * room, -1011 room dismissed).
     */
    public void onRoomStateChanged(String roomId, String uid, int state, String extraInfo) {
    }

    public void onUserJoined(UserInfo userInfo) {
    }

    /** reason 0 = left, 1 = removed by the server. */
    public void onUserLeave(String uid, int reason) {
    }

    public void onRoomMessageReceived(String uid, String message) {
    }

    public void onUserPublishStreamVideo(String streamId, StreamInfo streamInfo, boolean isPublish) {
    }

    public void onUserPublishStreamAudio(String streamId, StreamInfo streamInfo, boolean isPublish) {
    }

    public void onVideoPublishStateChanged(String roomId, StreamInfo streamInfo, PublishState state, PublishStateChangeReason reason) {
    }

    public void onAudioPublishStateChanged(String roomId, StreamInfo streamInfo, PublishState state, PublishStateChangeReason reason) {
    }

    public void onStreamAdd(RTCStream stream) {
    }

    public void onStreamRemove(RTCStream stream, StreamRemoveReason reason) {
    }

    public void onNetworkQuality(NetworkQualityStats localStats, NetworkQualityStats[] remoteStats) {
    }

    public void onTokenWillExpire() {
    }
}
