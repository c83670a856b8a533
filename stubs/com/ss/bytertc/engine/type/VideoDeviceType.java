// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine.type;

public enum VideoDeviceType {
    VIDEO_DEVICE_TYPE_CAPTURE_DEVICE,
    VIDEO_DEVICE_TYPE_SCREEN_CAPTURE_DEVICE
}
