// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine;

import android.os.Handler;
import android.os.Looper;

import com.ss.bytertc.engine.data.PublishState;
import com.ss.bytertc.engine.data.PublishStateChangeReason;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.StreamInfo;
import com.ss.bytertc.engine.data.VideoFrameInfo;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.type.AudioDeviceType;
import com.ss.bytertc.engine.type.LocalVideoStreamError;
import com.ss.bytertc.engine.type.LocalVideoStreamState;
import com.ss.bytertc.engine.type.StreamRemoveReason;
import com.ss.bytertc.engine.type.VideoDeviceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The stand-in's media server: the process-wide registry where the rooms of every engine in this
 * process meet by room id. State changes happen at once, under this class's lock; every callback
 * is posted to a Handler on the main looper (so under Robolectric it runs when the test idles the
 * main looper), in the order the events happened. Callbacks for a destroyed room or engine, or
 * posted before {@link #reset()}, are dropped.
 *
 * <p>Streams: each user has a main stream (microphone audio plus camera video) and a screen
 * stream; publishStreamVideo publishes the screen while its engine captures the screen. A
 * subscriber (subscribeStreamVideo of the uid, or a remote canvas for the stream id) is shown the
 * first frame of a published video while the publisher's matching device captures, at the
 * publisher's encoder size (640x360 until setVideoEncoderConfig).
 */
public final class StubMediaServer {

    /** Room state sent to a user removed by {@link #kickUser}. */
    public static final int ERROR_KICKED_OUT = -1006;
    /** Room state sent to every user of a room closed by {@link #dismissRoom}. */
    public static final int ERROR_ROOM_DISMISSED = -1011;
    public static final int DEFAULT_WIDTH = 640;
    public static final int DEFAULT_HEIGHT = 360;

    /** roomId -> users in join order. */
    private static final Map<String, List<RTCRoom>> rooms = new LinkedHashMap<>();
    /** roomId -> {uid, message} of the last room message. */
    private static final Map<String, String[]> lastMessages = new HashMap<>();
    private static long messageSeq;
    private static int generation;

    private StubMediaServer() {
    }

    // ---- hooks for the meeting-server stand-in and tests ----

    /** The user gets room state -1006 and is out of the room; the others get onUserLeave(uid, 1). */
    public static synchronized void kickUser(String roomId, String uid) {
        RTCRoom member = find(roomId, uid);
        if (member == null) {
            return;
        }
        toRoom(member, h -> h.onRoomStateChanged(roomId, uid, ERROR_KICKED_OUT, "{}"));
        removeMember(member, 1);
    }

    /** Every user in the room gets room state -1011 and the room is emptied. */
    public static synchronized void dismissRoom(String roomId) {
        List<RTCRoom> members = rooms.remove(roomId);
        if (members == null) {
            return;
        }
        for (RTCRoom m : members) {
            String uid = m.user.uid;
            m.user = null;
            m.framesShown.clear();
            toRoom(m, h -> h.onRoomStateChanged(roomId, uid, ERROR_ROOM_DISMISSED, "{}"));
        }
    }

    /**
     * Empties every room without callbacks, forgets the last messages and drops callbacks not yet
     * delivered. Engines and room objects stay usable (their rooms are no longer joined).
     */
    public static synchronized void reset() {
        for (List<RTCRoom> members : rooms.values()) {
            for (RTCRoom m : members) {
                m.user = null;
                m.framesShown.clear();
            }
        }
        rooms.clear();
        lastMessages.clear();
        generation++;
    }

    /** uids in the room, in join order. */
    public static synchronized List<String> usersInRoom(String roomId) {
        List<String> out = new ArrayList<>();
        for (RTCRoom m : members(roomId)) {
            out.add(m.user.uid);
        }
        return out;
    }

    /** uids publishing camera video in the room. */
    public static synchronized List<String> videoPublishers(String roomId) {
        List<String> out = new ArrayList<>();
        for (RTCRoom m : members(roomId)) {
            if (m.videoPublished && !m.videoScreen) {
                out.add(m.user.uid);
            }
        }
        return out;
    }

    /** uids publishing their screen in the room. */
    public static synchronized List<String> screenPublishers(String roomId) {
        List<String> out = new ArrayList<>();
        for (RTCRoom m : members(roomId)) {
            if (m.videoPublished && m.videoScreen) {
                out.add(m.user.uid);
            }
        }
        return out;
    }

    /** uids publishing audio in the room. */
    public static synchronized List<String> audioPublishers(String roomId) {
        List<String> out = new ArrayList<>();
        for (RTCRoom m : members(roomId)) {
            if (m.audioPublished) {
                out.add(m.user.uid);
            }
        }
        return out;
    }

    /** The last message sent in the room (since reset), or null. */
    public static synchronized String lastMessage(String roomId) {
        String[] last = lastMessages.get(roomId);
        return last == null ? null : last[1];
    }

    /** The uid that sent {@link #lastMessage}, or null. */
    public static synchronized String lastMessageSender(String roomId) {
        String[] last = lastMessages.get(roomId);
        return last == null ? null : last[0];
    }

    /** The stream id the stand-in gives a user's main (camera/audio) or screen stream. */
    public static String streamIdOf(String roomId, String uid, boolean screen) {
        return roomId + "/" + uid + (screen ? "/screen" : "/main");
    }

    // ---- engine and room operations ----

    static synchronized RTCRoom createRoom(RTCEngine e, String roomId) {
        if (e.destroyed || roomId == null) {
            return null;
        }
        RTCRoom r = new RTCRoom(e, roomId);
        e.rooms.add(r);
        return r;
    }

    static synchronized void destroyEngine(RTCEngine e) {
        for (RTCRoom r : new ArrayList<>(e.rooms)) {
            destroyRoom(r);
        }
        e.destroyed = true;
        e.cameraOn = false;
        e.screenOn = false;
        e.audioOn = false;
    }

    static synchronized void destroyRoom(RTCRoom r) {
        leave(r);
        r.destroyed = true;
        r.engine.rooms.remove(r);
    }

    static synchronized int join(RTCRoom r, UserInfo u) {
        if (r.destroyed || r.engine.destroyed || u == null || u.uid == null || u.uid.isEmpty()) {
            return -1;
        }
        if (r.user != null) {
            return -2;
        }
        String roomId = r.roomId;
        String uid = u.uid;
        RTCRoom previous = find(roomId, uid);
        if (previous != null) {
            // The same uid joining again replaces its older entry.
            removeMember(previous, 0);
        }
        List<RTCRoom> members = rooms.computeIfAbsent(roomId, k -> new ArrayList<>());
        r.user = new UserInfo(uid, u.extraInfo);
        toRoom(r, h -> h.onRoomStateChanged(roomId, uid, 1, "{}"));
        toRoom(r, h -> h.onRoomStateChanged(roomId, uid, 2, "{}"));
        for (RTCRoom m : members) {
            UserInfo there = new UserInfo(m.user.uid, m.user.extraInfo);
            toRoom(r, h -> h.onUserJoined(there));
            announce(m, r);
            UserInfo joiner = new UserInfo(uid, u.extraInfo);
            toRoom(m, h -> h.onUserJoined(joiner));
        }
        members.add(r);
        for (RTCRoom m : members) {
            if (m != r) {
                announce(r, m);
            }
        }
        updateFrames(roomId);
        return 0;
    }

    static synchronized int leave(RTCRoom r) {
        if (r.user != null) {
            removeMember(r, 0);
        }
        return 0;
    }

    static synchronized long sendMessage(RTCRoom r, String message) {
        if (r.user == null || message == null) {
            return -1;
        }
        String uid = r.user.uid;
        lastMessages.put(r.roomId, new String[] {uid, message});
        for (RTCRoom m : others(r)) {
            toRoom(m, h -> h.onRoomMessageReceived(uid, message));
        }
        return ++messageSeq;
    }

    static synchronized int publishAudio(RTCRoom r, boolean publish) {
        if (r.destroyed) {
            return -1;
        }
        if (r.audioPublished == publish) {
            return 0;
        }
        r.audioPublished = publish;
        if (r.user != null) {
            String roomId = r.roomId;
            String uid = r.user.uid;
            boolean cameraVideo = r.videoPublished && !r.videoScreen;
            for (RTCRoom m : others(r)) {
                if (publish && !cameraVideo) {
                    toRoom(m, h -> h.onStreamAdd(new RTCStream(uid, false, false)));
                }
                toRoom(m, h -> {
                    StreamInfo info = info(roomId, uid, false);
                    h.onUserPublishStreamAudio(info.streamId, info, publish);
                });
                if (!publish && !cameraVideo) {
                    toRoom(m, h -> h.onStreamRemove(new RTCStream(uid, false, false),
                            StreamRemoveReason.STREAM_REMOVE_REASON_UNPUBLISH));
                }
            }
            toRoom(r, h -> h.onAudioPublishStateChanged(roomId, info(roomId, uid, false), state(publish), reason(publish)));
        }
        return 0;
    }

    static synchronized int publishVideo(RTCRoom r, boolean publish) {
        if (r.destroyed) {
            return -1;
        }
        boolean screen = r.engine.screenOn;
        if (publish ? (r.videoPublished && r.videoScreen == screen) : !r.videoPublished) {
            return 0;
        }
        if (r.videoPublished) {
            // Unpublish what is published (also when the source changes between camera and screen).
            r.videoPublished = false;
            notifyVideo(r, r.videoScreen, false);
        }
        if (publish) {
            r.videoPublished = true;
            r.videoScreen = screen;
            notifyVideo(r, screen, true);
        }
        if (r.user != null) {
            updateFrames(r.roomId);
        }
        return 0;
    }

    static synchronized int subscribeVideo(RTCRoom r, String uid, boolean subscribe) {
        if (r.destroyed || uid == null) {
            return -1;
        }
        if (subscribe) {
            r.videoSubscriptions.add(uid);
        } else {
            r.videoSubscriptions.remove(uid);
        }
        if (r.user != null) {
            updateFrames(r.roomId);
        }
        return 0;
    }

    static synchronized void setRemoteCanvas(RTCEngine e, String streamId, VideoCanvas canvas) {
        if (streamId == null) {
            return;
        }
        if (canvas == null) {
            e.remoteCanvases.remove(streamId);
        } else {
            e.remoteCanvases.put(streamId, canvas);
        }
        refresh(e);
    }

    static synchronized int setEncoderConfig(RTCEngine e, StreamIndex index, VideoEncoderConfig[] configs) {
        if (index == null || configs == null || configs.length == 0 || configs[0] == null) {
            return -1;
        }
        VideoEncoderConfig c = new VideoEncoderConfig();
        c.width = configs[0].width;
        c.height = configs[0].height;
        c.frameRate = configs[0].frameRate;
        c.maxBitrate = configs[0].maxBitrate;
        if (index == StreamIndex.STREAM_INDEX_SCREEN) {
            e.screenConfig = c;
        } else {
            e.mainConfig = c;
        }
        refresh(e);
        return 0;
    }

    static synchronized void setAudioCapture(RTCEngine e) {
        if (e.destroyed || e.audioOn) {
            return;
        }
        e.audioOn = true;
        toEngine(e, h -> h.onAudioDeviceStateChanged("microphone", AudioDeviceType.AUDIO_DEVICE_TYPE_CAPTURE_DEVICE, 1, 0));
    }

    /** Device state 1 on start, 2 on stop, plus the local video state. */
    static synchronized void setCameraCapture(RTCEngine e, boolean on) {
        if (e.destroyed || e.cameraOn == on) {
            return;
        }
        e.cameraOn = on;
        toEngine(e, h -> h.onVideoDeviceStateChanged("camera", VideoDeviceType.VIDEO_DEVICE_TYPE_CAPTURE_DEVICE, on ? 1 : 2, 0));
        toEngine(e, h -> h.onLocalVideoStateChanged(e.cameraSource, localState(on), LocalVideoStreamError.LOCAL_VIDEO_STREAM_ERROR_OK));
        captureNotice(e, false, on);
        refresh(e);
    }

    /** Device state 1 (ready) on start, 2 (stopped) on stop, plus the local video state. */
    static synchronized void setScreenCapture(RTCEngine e, boolean on) {
        if (e.destroyed || e.screenOn == on) {
            return;
        }
        e.screenOn = on;
        toEngine(e, h -> h.onVideoDeviceStateChanged("screen", VideoDeviceType.VIDEO_DEVICE_TYPE_SCREEN_CAPTURE_DEVICE, on ? 1 : 2, 0));
        toEngine(e, h -> h.onLocalVideoStateChanged(e.screenSource, localState(on), LocalVideoStreamError.LOCAL_VIDEO_STREAM_ERROR_OK));
        captureNotice(e, true, on);
        refresh(e);
    }

    // ---- internals (called with the lock held) ----

    private static List<RTCRoom> members(String roomId) {
        List<RTCRoom> members = rooms.get(roomId);
        return members == null ? new ArrayList<>() : members;
    }

    private static List<RTCRoom> others(RTCRoom r) {
        List<RTCRoom> out = new ArrayList<>(members(r.roomId));
        out.remove(r);
        return out;
    }

    private static RTCRoom find(String roomId, String uid) {
        for (RTCRoom m : members(roomId)) {
            if (m.user.uid.equals(uid)) {
                return m;
            }
        }
        return null;
    }

    private static void removeMember(RTCRoom r, int reason) {
        String roomId = r.roomId;
        String uid = r.user.uid;
        List<RTCRoom> members = members(roomId);
        members.remove(r);
        boolean mainStream = r.audioPublished || (r.videoPublished && !r.videoScreen);
        boolean screenStream = r.videoPublished && r.videoScreen;
        boolean cameraVideo = r.videoPublished && !r.videoScreen;
        for (RTCRoom m : members) {
            if (mainStream) {
                toRoom(m, h -> h.onStreamRemove(new RTCStream(uid, false, cameraVideo), StreamRemoveReason.STREAM_REMOVE_REASON_LEAVE));
            }
            if (screenStream) {
                toRoom(m, h -> h.onStreamRemove(new RTCStream(uid, true, true), StreamRemoveReason.STREAM_REMOVE_REASON_LEAVE));
            }
            toRoom(m, h -> h.onUserLeave(uid, reason));
        }
        r.user = null;
        r.framesShown.clear();
        if (members.isEmpty()) {
            rooms.remove(roomId);
        } else {
            updateFrames(roomId);
        }
    }

    /** Tells `to` what p publishes now (when one of them joins). */
    private static void announce(RTCRoom p, RTCRoom to) {
        String roomId = p.roomId;
        String uid = p.user.uid;
        boolean cameraVideo = p.videoPublished && !p.videoScreen;
        if (p.audioPublished || cameraVideo) {
            toRoom(to, h -> h.onStreamAdd(new RTCStream(uid, false, cameraVideo)));
        }
        if (p.videoPublished && p.videoScreen) {
            toRoom(to, h -> h.onStreamAdd(new RTCStream(uid, true, true)));
        }
        if (p.videoPublished) {
            boolean screen = p.videoScreen;
            toRoom(to, h -> {
                StreamInfo info = info(roomId, uid, screen);
                h.onUserPublishStreamVideo(info.streamId, info, true);
            });
        }
        if (p.audioPublished) {
            toRoom(to, h -> {
                StreamInfo info = info(roomId, uid, false);
                h.onUserPublishStreamAudio(info.streamId, info, true);
            });
        }
    }

    private static void notifyVideo(RTCRoom r, boolean screen, boolean publish) {
        if (r.user == null) {
            return;
        }
        String roomId = r.roomId;
        String uid = r.user.uid;
        // The screen stream exists only with its video; the main stream also lives on with audio.
        boolean streamChanges = screen || !r.audioPublished;
        for (RTCRoom m : others(r)) {
            if (publish && streamChanges) {
                toRoom(m, h -> h.onStreamAdd(new RTCStream(uid, screen, true)));
            }
            toRoom(m, h -> {
                StreamInfo info = info(roomId, uid, screen);
                h.onUserPublishStreamVideo(info.streamId, info, publish);
            });
            if (!publish && streamChanges) {
                toRoom(m, h -> h.onStreamRemove(new RTCStream(uid, screen, true), StreamRemoveReason.STREAM_REMOVE_REASON_UNPUBLISH));
            }
        }
        toRoom(r, h -> h.onVideoPublishStateChanged(roomId, info(roomId, uid, screen), state(publish), reason(publish)));
    }

    /** onUserStart/StopVideoCapture to the engines of everyone sharing a room with e. */
    private static void captureNotice(RTCEngine e, boolean screen, boolean on) {
        for (RTCRoom r : e.rooms) {
            if (r.user == null) {
                continue;
            }
            String roomId = r.roomId;
            String uid = r.user.uid;
            for (RTCRoom m : others(r)) {
                toEngine(m.engine, h -> {
                    StreamInfo info = info(roomId, uid, screen);
                    if (on) {
                        h.onUserStartVideoCapture(uid, info);
                    } else {
                        h.onUserStopVideoCapture(uid, info);
                    }
                });
            }
        }
    }

    private static void refresh(RTCEngine e) {
        for (RTCRoom r : e.rooms) {
            if (r.user != null) {
                updateFrames(r.roomId);
            }
        }
    }

    /**
     * Shows every subscriber the first frame of each video it subscribed that is published and
     * captured, or the new size when the publisher's encoder size changed; forgets streams that
     * stopped.
     */
    private static void updateFrames(String roomId) {
        List<RTCRoom> members = members(roomId);
        for (RTCRoom subscriber : members) {
            Set<String> live = new HashSet<>();
            for (RTCRoom publisher : members) {
                if (publisher == subscriber || !publisher.videoPublished || !(publisher.videoScreen ? publisher.engine.screenOn : publisher.engine.cameraOn)) {
                    continue;
                }
                String uid = publisher.user.uid;
                boolean screen = publisher.videoScreen;
                String streamId = streamIdOf(roomId, uid, screen);
                if (!subscriber.videoSubscriptions.contains(uid) && !subscriber.engine.remoteCanvases.containsKey(streamId)) {
                    continue;
                }
                live.add(streamId);
                VideoEncoderConfig config = screen ? publisher.engine.screenConfig : publisher.engine.mainConfig;
                int width = config != null && config.width > 0 && config.height > 0 ? config.width : DEFAULT_WIDTH;
                int height = config != null && config.width > 0 && config.height > 0 ? config.height : DEFAULT_HEIGHT;
                int[] shown = subscriber.framesShown.put(streamId, new int[] {width, height});
                if (shown == null) {
                    toEngine(subscriber.engine, h -> h.onFirstRemoteVideoFrameDecoded(streamId, info(roomId, uid, screen), new VideoFrameInfo(width, height, 0)));
                } else if (shown[0] != width || shown[1] != height) {
                    toEngine(subscriber.engine, h -> h.onRemoteVideoSizeChanged(streamId, info(roomId, uid, screen), new VideoFrameInfo(width, height, 0)));
                }
            }
            subscriber.framesShown.keySet().retainAll(live);
        }
    }

    private static StreamInfo info(String roomId, String uid, boolean screen) {
        return new StreamInfo(streamIdOf(roomId, uid, screen), uid, screen);
    }

    private static PublishState state(boolean publish) {
        return publish ? PublishState.PUBLISH_STATE_PUBLISHED : PublishState.PUBLISH_STATE_UNPUBLISHED;
    }

    private static PublishStateChangeReason reason(boolean publish) {
        return publish ? PublishStateChangeReason.PUBLISH_STATE_CHANGE_REASON_PUBLISH
                : PublishStateChangeReason.PUBLISH_STATE_CHANGE_REASON_UNPUBLISH;
    }

    private static LocalVideoStreamState localState(boolean on) {
        return on ? LocalVideoStreamState.LOCAL_VIDEO_STREAM_STATE_RECORDING
                : LocalVideoStreamState.LOCAL_VIDEO_STREAM_STATE_STOPPED;
    }

    // ---- delivery: posted to the main looper, checked again when it runs ----

    private static void toRoom(RTCRoom r, Consumer<IRTCRoomEventHandler> call) {
        int gen = generation;
        post(() -> {
            IRTCRoomEventHandler h;
            synchronized (StubMediaServer.class) {
                h = gen == generation && !r.destroyed ? r.handler : null;
            }
            if (h != null) {
                call.accept(h);
            }
        });
    }

    private static void toEngine(RTCEngine e, Consumer<IRTCEngineEventHandler> call) {
        int gen = generation;
        post(() -> {
            IRTCEngineEventHandler h;
            synchronized (StubMediaServer.class) {
                h = gen == generation && !e.destroyed ? e.handler : null;
            }
            if (h != null) {
                call.accept(h);
            }
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
