// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine.data;

public enum StreamIndex {
    STREAM_INDEX_MAIN,
    STREAM_INDEX_SCREEN
}
