// Stand-in for the RTC SDK (com.ss.bytertc / com.bytedance.realx), for tests and the start command.
package com.ss.bytertc.engine;

import android.view.View;

/** Keeps the view it is given; nothing is ever drawn into it. */
public class VideoCanvas {
    public View renderView;
    public int renderMode;

    public VideoCanvas(View renderView, int renderMode) {
        this.renderView = renderView;
        this.renderMode = renderMode;
    }
}
