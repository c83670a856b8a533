// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine;

/** The capture source named in onLocalVideoStateChanged. */
public interface IVideoSource {
}
