// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine;

import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One participant's view of a room. Rooms with the same id meet in {@link StubMediaServer}. All
 * state is guarded by the StubMediaServer class lock.
 */
public class RTCRoom extends RTSRoom {

    final RTCEngine engine;
    final String roomId;
    volatile IRTCRoomEventHandler handler;
    /** Non-null while in the room. */
    UserInfo user;
    boolean destroyed;
    boolean audioPublished;
    boolean videoPublished;
    /** The token this room joined with, or the last one that updateToken gave it. */
    volatile String token;
    /** Whether the published video is the screen (true) or the camera. */
    boolean videoScreen;
    /** uids whose video this participant subscribed. */
    final Set<String> videoSubscriptions = new HashSet<>();
    /** streamId -> {width, height} of the frames this participant has been shown. */
    final Map<String, int[]> framesShown = new HashMap<>();

    RTCRoom(RTCEngine engine, String roomId) {
        this.engine = engine;
        this.roomId = roomId;
    }

    public void setRTCRoomEventHandler(IRTCRoomEventHandler handler) {
        this.handler = handler;
    }

    /**
     * Enters the room as userInfo.uid (any token is accepted). The handler then gets
     * onRoomStateChanged 1 and 2 and onUserJoined for each user already there. Returns 0, or -1
     * for a destroyed room/engine or a missing uid, -2 when this room object is already in.
     */
    public int joinRoom(String token, UserInfo userInfo) {
        int result = StubMediaServer.join(this, userInfo);
        if (result == 0) this.token = token;
        return result;
    }

    @Override
    public int leaveRoom() {
        return StubMediaServer.leave(this);
    }

    /** Leaves the room; this object gets no callbacks afterwards. */
    public void destroy() {
        StubMediaServer.destroyRoom(this);
    }

    @Override
    public long sendRoomMessage(String message) {
        return StubMediaServer.sendMessage(this, message);
    }

    /** Publishes the microphone on the main stream. */
    public int publishStreamAudio(boolean publish) {
        return StubMediaServer.publishAudio(this, publish);
    }

    /**
     * Publishes the video of the main stream: the screen while the engine captures the screen,
     * otherwise the camera.
     */
    public int publishStreamVideo(boolean publish) {
        return StubMediaServer.publishVideo(this, publish);
    }

    public int subscribeStreamAudio(String uid, boolean subscribe) {
        return 0;
    }

    public int subscribeStreamVideo(String uid, boolean subscribe) {
        return StubMediaServer.subscribeVideo(this, uid, subscribe);
    }

    /** Replaces the room's token. */
    public int updateToken(String token) {
        this.token = token;
        return 0;
    }

    public String token() {
        return token;
    }
}
