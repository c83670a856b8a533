// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine.type;

public enum LocalVideoStreamState {
    LOCAL_VIDEO_STREAM_STATE_STOPPED,
    LOCAL_VIDEO_STREAM_STATE_RECORDING,
    LOCAL_VIDEO_STREAM_STATE_FAILED
}
