// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine.mediaio;

import android.view.SurfaceView;

public class SurfaceEglRender {
    public static void i(SurfaceEglRender render, SurfaceView view) {
    }
}
