// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine.type;

public enum AudioDeviceType {
    AUDIO_DEVICE_TYPE_CAPTURE_DEVICE(1);

    private final int value;

    AudioDeviceType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
