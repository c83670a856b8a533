// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine.mediaio;

public class CountDownLatchI420Buffer {
    public static void a(CountDownLatchI420Buffer buffer, Runnable task) {
        task.run();
    }
}
