// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine;

import android.content.Intent;

import com.ss.bytertc.engine.data.EngineConfig;
import com.ss.bytertc.engine.data.ScreenMediaType;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An engine: capture devices (camera, screen, microphone) that capture nothing but report their
 * states, the encoder configs, the canvases, and the rooms it created. The routing between rooms
 * is done by {@link StubMediaServer}; all state is guarded by the StubMediaServer class lock.
 */
public abstract class RTCEngine {

    /** The engine made by createRTCEngine; destroyRTCEngine destroys this one. */
    private static RTCEngine instance;

    final IRTCEngineEventHandler handler;
    boolean destroyed;
    boolean cameraOn;
    boolean screenOn;
    boolean audioOn;
    VideoCanvas localCanvas;
    final Map<String, VideoCanvas> remoteCanvases = new HashMap<>();
    VideoEncoderConfig mainConfig;
    VideoEncoderConfig screenConfig;
    final List<RTCRoom> rooms = new ArrayList<>();
    final IVideoSource cameraSource = new IVideoSource() {
        @Override
        public String toString() {
            return "camera";
        }
    };
    final IVideoSource screenSource = new IVideoSource() {
        @Override
        public String toString() {
            return "screen";
        }
    };

    protected RTCEngine(EngineConfig config, IRTCEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * Makes the process's engine, destroying the previous one if it is still alive. (Tests can add
     * further participants with {@code new RTCEngineEx(config, handler)}; those are never touched
     * by destroyRTCEngine.)
     */
    public static RTCEngine createRTCEngine(EngineConfig config, IRTCEngineEventHandler handler) {
        synchronized (StubMediaServer.class) {
            if (instance != null) {
                instance.destroy();
            }
            instance = new RTCEngineEx(config, handler);
            return instance;
        }
    }

    public static void destroyRTCEngine() {
        synchronized (StubMediaServer.class) {
            if (instance != null) {
                instance.destroy();
                instance = null;
            }
        }
    }

    /** Leaves and destroys every room of this engine and turns its devices off, without callbacks. */
    public void destroy() {
        StubMediaServer.destroyEngine(this);
    }

    /** A room object for roomId (not yet joined), or null once the engine is destroyed. */
    public RTCRoom createRTCRoom(String roomId) {
        return StubMediaServer.createRoom(this, roomId);
    }

    public void startAudioCapture() {
        StubMediaServer.setAudioCapture(this);
    }

    public void startVideoCapture() {
        StubMediaServer.setCameraCapture(this, true);
    }

    public void stopVideoCapture() {
        StubMediaServer.setCameraCapture(this, false);
    }

    /** Reports the screen device as state 1 (ready); returns -1 without the permission data. */
    public int startScreenCapture(ScreenMediaType type, Intent mediaProjectionResultData) {
        if (mediaProjectionResultData == null) {
            return -1;
        }
        StubMediaServer.setScreenCapture(this, true);
        return 0;
    }

    /** Reports the screen device as state 2 (stopped), if it was capturing. */
    public void stopScreenCapture() {
        StubMediaServer.setScreenCapture(this, false);
    }

    public int setLocalVideoCanvas(VideoCanvas canvas) {
        synchronized (StubMediaServer.class) {
            localCanvas = canvas;
        }
        return 0;
    }

    /** Setting a canvas for a stream also subscribes its video; a null canvas removes it. */
    public int setRemoteVideoCanvas(String streamId, VideoCanvas canvas) {
        StubMediaServer.setRemoteCanvas(this, streamId, canvas);
        return 0;
    }
}
