// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine.data;

public enum ScreenMediaType {
    SCREEN_MEDIA_TYPE_VIDEO_AND_AUDIO
}
