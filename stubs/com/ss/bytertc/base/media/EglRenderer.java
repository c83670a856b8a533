// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.base.media;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public class EglRenderer {
    public static void b(EglRenderer renderer, Runnable task) {
        task.run();
    }

    public static void f(EglRenderer renderer, Looper looper) {
    }

    public static void h(EglRenderer renderer, CountDownLatch latch) {
        latch.countDown();
    }
}
