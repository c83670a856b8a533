// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine.mediaio;

import android.view.TextureView;

import java.util.concurrent.CountDownLatch;

public class TextureEglRenderer {
    public static void i(Runnable task, CountDownLatch latch) {
        task.run();
        latch.countDown();
    }

    public static void k(TextureEglRenderer renderer, TextureView view) {
    }
}
