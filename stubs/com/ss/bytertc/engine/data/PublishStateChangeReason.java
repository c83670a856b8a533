// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine.data;

public enum PublishStateChangeReason {
    PUBLISH_STATE_CHANGE_REASON_PUBLISH,
    PUBLISH_STATE_CHANGE_REASON_UNPUBLISH
}
