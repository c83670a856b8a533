// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine.handler;

import com.ss.bytertc.engine.IVideoSource;
import com.ss.bytertc.engine.data.StreamInfo;
import com.ss.bytertc.engine.data.VideoFrameInfo;
import com.ss.bytertc.engine.type.AudioDeviceType;
import com.ss.bytertc.engine.type.LocalVideoStreamError;
import com.ss.bytertc.engine.type.LocalVideoStreamState;
import com.ss.bytertc.engine.type.VideoDeviceType;

/**
 * Engine-level callbacks; every method is a no-op to override. Callbacks are posted to the main
 * looper (see StubMediaServer).
 */
public abstract class IRTCEngineEventHandler {

    /** deviceState 1 = started, 2 = stopped. */
    public void onAudioDeviceStateChanged(String deviceId, AudioDeviceType deviceType, int deviceState, int deviceError) {
    }

    /** deviceState 1 = started/ready, 2 = stopped. */
    public void onVideoDeviceStateChanged(String deviceId, VideoDeviceType deviceType, int deviceState, int deviceError) {
    }

    public void onLocalVideoStateChanged(IVideoSource source, LocalVideoStreamState state, LocalVideoStreamError error) {
    }

    public void onFirstRemoteVideoFrameDecoded(String streamId, StreamInfo streamInfo, VideoFrameInfo frameInfo) {
    }

    public void onRemoteVideoSizeChanged(String streamId, StreamInfo streamInfo, VideoFrameInfo frameInfo) {
    }

    public void onUserStartVideoCapture(String userId, StreamInfo streamInfo) {
    }

    public void onUserStopVideoCapture(String userId, StreamInfo streamInfo) {
    }

    public void onError(int errorCode) {
    }

    public void onWarning(int warningCode) {
    }
}
