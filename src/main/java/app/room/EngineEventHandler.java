/*
 * Receives engine-level RTC callbacks and logs each one. Most of them become small task objects
 * run through RtcManager.runSafely, so an exception thrown while handling an event is printed
 * instead of escaping into the engine callback. Errors and warnings share RtcErrorTask with a 0/1
 * flag, and both remote frame events share RemoteFrameTask. Local video failures go to
 * LocalVideoTask. Video device changes also drive the screen-share sequence kept in static fields
 * of RtcEngineWrapper: a stopped screen device finishes stop cleanup, and a ready one publishes a
 * pending screen stream.
 */
package app.room;

import android.util.Log;

import androidx.annotation.NonNull;

import com.ss.bytertc.engine.IVideoSource;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.data.StreamInfo;
import com.ss.bytertc.engine.data.VideoFrameInfo;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;
import com.ss.bytertc.engine.type.AudioDeviceType;
import com.ss.bytertc.engine.type.LocalVideoStreamError;
import com.ss.bytertc.engine.type.LocalVideoStreamState;
import com.ss.bytertc.engine.type.VideoDeviceType;

/**
 * [Engine 事件处理器]
 * 引擎级别的事件回调（设备状态、视频帧、错误等）
 */
public final class EngineEventHandler extends IRTCEngineEventHandler {

    /**
     * Supplies the activity reference and task entry point for every dispatch; RtcManager creates
     * this handler in its own field initializer and passes itself.
     */
    public final RtcManager manager;

    public EngineEventHandler(RtcManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAudioDeviceStateChanged(@NonNull String deviceId,
                                          @NonNull AudioDeviceType deviceType,
                                          int deviceState, int deviceError) {
        Log.d("RTCEventHandler", "onAudioDeviceStateChanged: deviceId=" + deviceId
                + " deviceType=" + deviceType
                + " deviceState=" + deviceState
                + " deviceError=" + deviceError);
        // Device id and error code are only logged; the task receives just the device type and
        // state.
        manager.runSafely(new RtcEventTask(manager, deviceType, deviceState));
    }

    @Override
    public void onError(int errorCode) {
        Log.e("RTCEventHandler", "onError: code=" + errorCode);
        // The trailing 0 marks an error; onWarning builds the same task type with 1.
        manager.runSafely(new RtcErrorTask(manager, errorCode, 0));
    }

    @Override
    public void onFirstRemoteVideoFrameDecoded(@NonNull String streamId,
                                               @NonNull StreamInfo streamInfo,
                                               @NonNull VideoFrameInfo frameInfo) {
        Log.d("RTCEventHandler", "onFirstRemoteVideoFrameDecoded: userId=" + streamInfo.userId
                + " streamId=" + streamId
                + " width=" + frameInfo.width
                + " height=" + frameInfo.height
                + " isScreen=" + streamInfo.isScreen);
        // The last argument 0 marks first-frame decoding; the size-change callback builds the same
        // task type with 1.
        manager.runSafely(new RemoteFrameTask(manager, streamId, streamInfo, frameInfo, 0));
    }

    @Override
    public void onLocalVideoStateChanged(@NonNull IVideoSource source,
                                         @NonNull LocalVideoStreamState state,
                                         @NonNull LocalVideoStreamError error) {
        Log.d("RTCEventHandler", "onLocalVideoStateChanged: source=" + source
                + " state=" + state
                + " error=" + error);
        // Only the failed state is forwarded; every other local video state is logged and dropped.
        if (state == LocalVideoStreamState.LOCAL_VIDEO_STREAM_STATE_FAILED) {
            manager.runSafely(new LocalVideoTask(manager, 0));
        }
    }

    @Override
    public void onRemoteVideoSizeChanged(@NonNull String streamId,
                                         @NonNull StreamInfo streamInfo,
                                         @NonNull VideoFrameInfo frameInfo) {
        Log.d("RTCEventHandler", "onRemoteVideoSizeChanged: userId=" + streamInfo.userId
                + " streamId=" + streamId
                + " width=" + frameInfo.width
                + " height=" + frameInfo.height
                + " rotation=" + frameInfo.rotation);
        manager.runSafely(new RemoteFrameTask(manager, streamId, streamInfo, frameInfo, 1));
    }

    @Override
    public void onUserStartVideoCapture(@NonNull String userId, @NonNull StreamInfo streamInfo) {
        // Capture start and stop are log-only here; no task is dispatched for either.
        Log.d("RTCEventHandler", "onUserStartVideoCapture: userId=" + streamInfo.userId
                + " streamId=" + streamInfo.streamId
                + " isScreen=" + streamInfo.isScreen);
    }

    @Override
    public void onUserStopVideoCapture(@NonNull String userId, @NonNull StreamInfo streamInfo) {
        Log.d("RTCEventHandler", "onUserStopVideoCapture: userId=" + streamInfo.userId
                + " streamId=" + streamInfo.streamId
                + " isScreen=" + streamInfo.isScreen);
    }

    @Override
    public void onVideoDeviceStateChanged(@NonNull String deviceId,
                                          @NonNull VideoDeviceType deviceType,
                                          int deviceState, int deviceError) {
        Log.d("RTCEventHandler", "onVideoDeviceStateChanged: deviceId=" + deviceId
                + " deviceType=" + deviceType
                + " deviceState=" + deviceState
                + " deviceError=" + deviceError);

        // RtcEngineWrapper 内部处理：屏幕采集设备停止确认 / 设备就绪后发布屏幕流
        RtcEngineWrapper wrapper = RtcEngineWrapper.INSTANCE;
        // Snapshots of the static flags, used only by the log line below; the publish check
        // further down reads the field again.
        boolean pendingScreenPublish = RtcEngineWrapper.pendingScreenPublish;
        boolean isScreenCaptureStopping = RtcEngineWrapper.stopPending;
        Log.d("RTCEngineWrapper", "onVideoDeviceStateChangedInternal: deviceType=" + deviceType
                + " deviceState=" + deviceState
                + " pendingScreenPublish=" + pendingScreenPublish
                + " isScreenCaptureStopping=" + isScreenCaptureStopping);
        VideoDeviceType screenType = VideoDeviceType.VIDEO_DEVICE_TYPE_SCREEN_CAPTURE_DEVICE;
        // State 2 on the screen capture device is what the code logs as fully stopped, and it
        // triggers the stop cleanup whatever the pending-publish flag says.
        if (deviceType == screenType && deviceState == 2) {
            Log.d("RTCEngineWrapper", "onVideoDeviceStateChangedInternal: 屏幕采集设备已完全停止");
            wrapper.completeScreenStopCleanup();
        }
        // Publishing waits until the screen device reports state 1, logged as ready, while a
        // publish is pending. The flag is cleared first, so a repeated ready event publishes only
        // once. Example: pending=true, screen type, state 1 gives flag false, publish, then
        // notify.
        if (RtcEngineWrapper.pendingScreenPublish && deviceType == screenType && deviceState == 1) {
            RtcEngineWrapper.pendingScreenPublish = false;
            RTCRoom room = RtcEngineWrapper.room;
            // With no room, nothing is published, but the flag stays cleared and the notification
            // below still runs.
            if (room != null) {
                room.publishStreamVideo(true);
            }
            Log.d("RTCEngineWrapper",
                    "onVideoDeviceStateChangedInternal: 屏幕设备就绪，publishStreamVideo(true) 发布屏幕流");
            RtcManager rtcManager = RtcEngineWrapper.callbackHolder;
            // Notifies through the wrapper's stored manager, not this handler's field, using
            // LocalVideoTask kind 1.
            RtcManager.runSafely(new LocalVideoTask(rtcManager, 1));
        }
    }

    @Override
    public void onWarning(int warningCode) {
        Log.w("RTCEventHandler", "onWarning: code=" + warningCode);
        // Flag 1 marks a warning on the task type that onError uses with 0.
        manager.runSafely(new RtcErrorTask(manager, warningCode, 1));
    }
}
