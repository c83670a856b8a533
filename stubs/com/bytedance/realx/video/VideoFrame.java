// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.bytedance.realx.video;

public class VideoFrame {
    public interface I420Buffer {
        void release();
    }
}
