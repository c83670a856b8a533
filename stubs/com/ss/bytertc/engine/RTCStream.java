// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine;

public class RTCStream {
    public String userId;
    public boolean isScreen;
    public boolean hasVideo;

    public RTCStream(String userId, boolean isScreen, boolean hasVideo) {
        this.userId = userId;
        this.isScreen = isScreen;
        this.hasVideo = hasVideo;
    }
}
