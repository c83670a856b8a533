// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine.data;

public enum PublishState {
    PUBLISH_STATE_PUBLISHED,
    PUBLISH_STATE_UNPUBLISHED
}
