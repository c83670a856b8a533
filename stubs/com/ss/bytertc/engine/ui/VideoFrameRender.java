// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine.ui;

import com.bytedance.realx.video.EglBase;

public class VideoFrameRender {
    public static void d() {
    }

    public static void e(VideoFrameRender render, EglBase.Context eglContext) {
    }
}
