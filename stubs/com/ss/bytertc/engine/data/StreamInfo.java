// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine.data;

public class StreamInfo {
    public String streamId;
    public String userId;
    public boolean isScreen;

    public StreamInfo(String streamId, String userId, boolean isScreen) {
        this.streamId = streamId;
        this.userId = userId;
        this.isScreen = isScreen;
    }

    @Override
    public String toString() {
        return "StreamInfo{streamId=" + streamId + ", userId=" + userId + ", isScreen=" + isScreen + "}";
    }
}
